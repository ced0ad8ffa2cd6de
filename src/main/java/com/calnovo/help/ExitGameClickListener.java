/*
 * Click handler for the exit dialog's ok button. It closes the dialog first and then finishes the
 * activity, so the dialog's window is gone before its owning activity ends.
 */
package com.calnovo.help;

import android.app.Activity;
import android.view.View;

final class ExitGameClickListener implements View.OnClickListener {
    final GameDialog dialog;
	final Activity context;

    ExitGameClickListener(GameDialog dialog,Activity context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        context.finish();
    }
}

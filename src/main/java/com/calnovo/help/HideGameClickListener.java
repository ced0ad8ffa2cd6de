/*
 * Click handler for the exit dialog's hide button. It dismisses the dialog and moves the whole
 * task to the background with moveTaskToBack(true), so the activity is not finished.
 */
package com.calnovo.help;

import android.app.Activity;
import android.view.View;

final class HideGameClickListener implements View.OnClickListener {
    final GameDialog dialog;
	final Activity context;

    HideGameClickListener(GameDialog dialog,Activity context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        context.moveTaskToBack(true);
    }
}

/*
 * Click handler for the exit dialog's cancel button; it only dismisses the dialog it was given.
 */
package com.calnovo.help;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final GameDialog dialog;

    CancelClickListener(GameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Click handler that dismisses its dialog and then calls the static PointsManager.resetState, so
 * the reset runs after the dialog is closed.
 */
package com.calnovo.help;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    final PointsManager owner;
    final GameDialog dialog;

    CloseDialogClickListener(PointsManager owner, GameDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        PointsManager.resetState();
    }
}

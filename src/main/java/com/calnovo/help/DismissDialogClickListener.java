/*
 * Click handler that closes its dialog and then calls PointsManager.resetState, with the same
 * steps as CloseDialogClickListener.
 */
package com.calnovo.help;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final PointsManager owner;
    final GameDialog dialog;

    DismissDialogClickListener(PointsManager owner, GameDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        PointsManager.resetState();
    }
}

/*
 * Click handler that closes the dialog and shows a long toast saying the points are being fetched.
 * It then asks the owner to query points with an empty message and the key openvip_save_success.
 * Exceptions from the query are printed instead of propagated.
 */
package com.calnovo.help;

import android.view.View;
import android.widget.Toast;

final class QueryPointsClickListener implements View.OnClickListener {
    final PointsManager owner;
    final GameDialog dialog;

    QueryPointsClickListener(PointsManager owner, GameDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Toast.makeText(owner.context, "正在获取您的积分，请稍等....",
                Toast.LENGTH_LONG).show();
        try {
            owner.queryPoints("", new String[] { "openvip_save_success" });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

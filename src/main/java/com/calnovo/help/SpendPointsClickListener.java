/*
 * Click handler that confirms a points purchase. It dismisses the dialog, then calls
 * Dianle.spendMoney with a GameDianJoyMananger carrying the keys when the points cover
 * dianleMoney, and otherwise toasts the current points. For example, 20 points against a cost of
 * 18 spends 18, while 10 points shows the error.
 */
package com.calnovo.help;

import android.view.View;
import android.widget.Toast;

import com.calnovo.utils.GameDianJoyMananger;
import com.dlnetwork.Dianle;

final class SpendPointsClickListener implements View.OnClickListener {
    final PointsManager owner;
    final GameDialog dialog;
    final int points;
    final int dianleMoney;
    final String[] keys;

    SpendPointsClickListener(PointsManager owner, GameDialog dialog, int points,
            int dianleMoney, String[] keys) {
        this.owner = owner;
        this.dialog = dialog;
        this.points = points;
        this.dianleMoney = dianleMoney;
        this.keys = keys;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Compares the points captured when the listener was built, not a fresh query, and equal
        // points are enough.
        if(points >= dianleMoney){
        	Dianle.spendMoney(dianleMoney, new GameDianJoyMananger(owner.context,keys));
        }else{
            Toast.makeText(owner.context, "对不起，积分不足，您当前积分为"+points+"积分",
                    Toast.LENGTH_LONG).show();
        }
    }
}

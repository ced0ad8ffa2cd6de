/*
 * Callback for the points query in the VIP-unlock flow. When what is 1 and arg1 is 0, it has the
 * owner show a points prompt with the points from arg2, a cost of 18, the success keys, and the
 * given text extended with both numbers. Any other what shows a failure toast. It returns false,
 * so the Handler's own handleMessage still runs.
 */
package com.calnovo.help;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class OpenVipMessageHandler implements Handler.Callback {
    final PointsManager owner;
    final int dianleMoney;
    final String message;
    final String[] keys;

    OpenVipMessageHandler(PointsManager owner, String[] successKeys,
            String msg) {
        this.owner = owner;
        // The unlock cost in points is fixed here; the caller does not pass it in.
        dianleMoney = 18;
        keys = successKeys;
        message = msg;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        int points = msg.arg2;
        if (msg.what == 1) {
            switch (msg.arg1) {
                case 0:
                    owner.showPointsPrompt(points, dianleMoney, keys, message
                            + "您当前积分为" + points + "积分，要永久开启该功能只需要"
                            + dianleMoney + "积分，一旦开启将永久有效，您可以完全免费获取积分!");
                    break;

                // When what is 1 but arg1 is not 0, nothing happens and no toast is shown.
                default:
                    break;
            }
        } else{
            Toast.makeText(owner.context, "对不起，打开失败，请重试！",
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}

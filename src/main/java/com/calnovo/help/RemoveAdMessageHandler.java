/*
 * Callback for the points query behind the remove-ads offer. When what is 1 and arg1 is 0, the
 * owner shows a prompt with the points from arg2, a cost of 18, the key remove_ad and a fixed
 * explanatory text. Any other what shows a failure toast.
 */
package com.calnovo.help;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RemoveAdMessageHandler implements Handler.Callback {
    final PointsManager owner;
    /**
     * Holds the most recent points value and is overwritten by every message.
     */
    private int points = 0;

    RemoveAdMessageHandler(PointsManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        points = msg.arg2;
        if (msg.what == 1) {
            switch (msg.arg1) {
                case 0:
                    owner.showPointsPrompt(points, 18,new String[]{"remove_ad"}, "亲爱的用户您好：" + "为了感谢您的支持，"
                            + "此版本特别推出用免费积分永久除去全部广告的功能，" + "您只需要下载并安装推荐的免费应用，即可获得积分。" + "您当前的积分为"
                            + points + "积分，要永久去除全部广告只需要" + 18 + "积分，"
                            + "广告一旦去除将永久有效，您可以完全免费获取积分！");
                    break;

                default:
                    break;
            }
        } else{
            Toast.makeText(owner.context, "对不起，获取信息失败，请重试！",
                    Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}

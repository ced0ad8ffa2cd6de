/*
 * Builds the in-game prompts: the once-only trial-ended prompt, whose button starts a points
 * query, and the points prompt, whose button starts a purchase. Both use one inflated alert layout
 * that back cannot cancel and whose hide and cancel buttons get their own listeners. The caller
 * labels and wires the OK button that comes back. The query result returns through a Handler to
 * OpenVipMessageHandler, which holds the keys and message it needs.
 */
package com.calnovo.help;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovo.dtytx.R;
import com.calnovo.utils.GameDianJoyMananger;
import com.calnovo.utils.GameJifenManagerDialog;
import com.dlnetwork.Dianle;

/**
 * Points and trial prompts of the screens; the help/ listeners and handlers call back into it.
 * The trial-ended prompt is shown once until resetState clears the flag; only the prompts' buttons
 * close them.
 */
public final class PointsManager {
    /**
     * Static, so it is shared by every PointsManager and screen in the process; only resetState
     * sets it back to false.
     */
    private static boolean trialPromptShown = false;
    final Activity context;

    public PointsManager(Activity context) {
        this.context = context;
    }

    public void init() {
        new GameJifenManagerDialog(context).init();
    }

    public static void report(Context context) {
        GameJifenManagerDialog.showDianlePush(context);
    }

    public void openGameHall() {
        Dianle.showOffers();
    }

    public void onTrialEnded() {
        if (trialPromptShown) {
            return;
        }
        trialPromptShown = true;
        GameDialog dialog = new GameDialog(context, R.style.dialog);
        // showPrompt has already displayed the dialog, so the OK button is labelled and wired
        // while it shows.
        Button okButton = showPrompt(dialog, "亲爱的用户，您的试用机会已经使用完了。\r\n"
                + "如果您喜欢该游戏，请使用免费积分购买该游戏，购买后永久有效，购买只需要18积分。\r\n"
                + "下载安装推荐的免费软件可以获取积分。");
        okButton.setText("我的积分");
        okButton.setOnClickListener(new QueryPointsClickListener(this, dialog));
    }

    public static void resetState() {
        trialPromptShown = false;
    }

    void queryPoints(String msg, String[] keys) {
        // Made on the calling thread's looper before the network check, so the query's reply is
        // handled on that thread.
        Handler handler = new Handler(new OpenVipMessageHandler(this, keys, msg));
        // Without a network, only a toast is shown; no query is made and nothing reaches the
        // handler.
        if (!GameJifenManagerDialog.isNetActive(context)) {
            Toast.makeText(context, "对不起，网络不可用，请连接后再获取！", Toast.LENGTH_SHORT).show();
            return;
        }
        Dianle.getTotalMoney(new GameDianJoyMananger(handler));
    }

    void showPointsPrompt(int points, int dianleMoney, String[] keys, String message) {
        GameDialog dialog = new GameDialog(context, R.style.dialog);
        Button okButton = showPrompt(dialog, message);
        okButton.setText("立即购买");
        okButton.setOnClickListener(new SpendPointsClickListener(this, dialog, points, dianleMoney, keys));
    }

    private Button showPrompt(GameDialog dialog, String message) {
        // Not cancelable, so the back key leaves the prompt open.
        dialog.setCancelable(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.game_alert_dialog, null);
        dialog.addContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) rootView.findViewById(R.id.msg_content)).setText(message);
        rootView.findViewById(R.id.hide_btn).setOnClickListener(new DismissDialogClickListener(this, dialog));
        rootView.findViewById(R.id.cancle_btn).setOnClickListener(new CloseDialogClickListener(this, dialog));
        dialog.show();
        return (Button) rootView.findViewById(R.id.ok_btn);
    }
}

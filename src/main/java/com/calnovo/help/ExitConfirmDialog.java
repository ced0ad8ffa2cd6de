/*
 * Builds and shows a dialog asking whether to quit the game, with three buttons. Ok finishes the
 * activity, hide sends the task to the background, and cancel only dismisses. Every listener gets
 * the same dialog instance so it can close it before acting.
 */
package com.calnovo.help;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calnovo.dtytx.R;

public final class ExitConfirmDialog {
    public static void show(final Activity context) {
        final GameDialog dialog = new GameDialog(context, R.style.dialog);
        // Tapping outside closes the dialog, the same result as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.game_alert_dialog, null);
        // Wrap-content sizing keeps the dialog as small as the inflated layout.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(rootView, layoutParams);
        TextView textView = ((TextView)rootView.findViewById(R.id.msg_content));
        textView.setText("\r\n您确定要退出游戏吗？");
        Button yesButton = (Button)rootView.findViewById(R.id.ok_btn);
        Button hideButton = (Button)rootView.findViewById(R.id.hide_btn);
        Button noButton = (Button)rootView.findViewById(R.id.cancle_btn);
        // Passing the activity lets these two listeners act on it after dismissing the dialog.
        yesButton.setOnClickListener(new ExitGameClickListener(dialog,context));
        hideButton.setOnClickListener(new HideGameClickListener(dialog,context));
        noButton.setOnClickListener(new CancelClickListener(dialog));
        dialog.show();
    }
}

/*
 * Handles the dialog's second button by its current label. Before a download it opens the market
 * page for the Flash Player package; after DownloadClickListener relabels it, it only closes the
 * dialog.
 */
package com.calnovo.dtytx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

final class MarketDownloadListener implements View.OnClickListener {
	final GameWelcomeActivity welcomeActivity;
	final Button actionButton;
	final Activity activity;

	MarketDownloadListener(GameWelcomeActivity that, Button btnNo,
			Activity activity) {
		this.welcomeActivity = that;
		this.actionButton = btnNo;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("市场下载".equals(actionButton.getText().toString().trim())) {
			welcomeActivity.alertDialog.dismiss();
			Uri uri = Uri.parse("market://details?id=com.adobe.flashplayer");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else if ("转到后台".equals(actionButton.getText().toString().trim())) {
			welcomeActivity.alertDialog.dismiss();
		}
	}
}

/*
 * Handles the dialog's official-download button. It starts the download, reporting into the
 * dialog's message view, then hides itself and relabels the other button.
 */
package com.calnovo.dtytx;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DownloadClickListener implements View.OnClickListener {
	final GameWelcomeActivity welcomeActivity;
	final TextView statusView;
	final Button actionButton, secondButton;

	DownloadClickListener(GameWelcomeActivity that, TextView statusView, Button btnOK,
			Button btnToBg) {
		this.welcomeActivity = that;
		this.statusView = statusView;
		this.actionButton = btnOK;
		this.secondButton = btnToBg;
	}

	@Override
	public void onClick(View v) {
		welcomeActivity.startFlashDownload(statusView);
		actionButton.setVisibility(View.GONE);
		// MarketDownloadListener reads this label and then only dismisses the dialog instead of
		// opening the market.
		secondButton.setText("转到后台");
	}
}

/*
 * Shows download progress broadcasts in a status TextView, rendering each one with
 * GameWelcomeActivity.buildProgressMessage; startFlashDownload registers it for the download
 * action.
 */
package com.calnovo.dtytx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

final class DownloadProgressReceiver extends BroadcastReceiver {
	final GameWelcomeActivity welcomeActivity;
	final TextView statusView;

	DownloadProgressReceiver(GameWelcomeActivity that, TextView statusView) {
		this.welcomeActivity = that;
		this.statusView = statusView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without processValue shows 0%.
		statusView.setText(GameWelcomeActivity.buildProgressMessage(intent
				.getIntExtra("processValue", 0)));
	}
}

/*
 * Dismisses the welcome screen's download dialog and sends the whole task to the background
 * without finishing it.
 */
package com.calnovo.dtytx;

import android.app.Activity;
import android.view.View;

final class HideDialogListener implements View.OnClickListener {
	final GameWelcomeActivity welcomeActivity;
	final Activity activity;
	HideDialogListener(GameWelcomeActivity that,Activity activity) {
		this.welcomeActivity=that;
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// Relies on alertDialog being set, which happens before the dialog is shown.
		welcomeActivity.alertDialog.dismiss();
		activity.moveTaskToBack(true);
	}
}

/*
 * Holds the welcome activity and, on start, hands it to GameJifenManagerDialog to run its
 * removeAdTips step.
 */
package com.calnovo.help;

import android.app.Activity;

import com.calnovo.utils.GameJifenManagerDialog;

/**
 * Start-up work of the welcome screen: the online-config check.
 */
public final class StartupHelper {
    final Activity activity;

    public StartupHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        new GameJifenManagerDialog(activity).removeAdTips();
    }
}

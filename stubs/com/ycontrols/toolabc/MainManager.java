/*
 * Stand-in for the push ad SDK: getPushAD starts the service named by setCustomService; no ads are
 * fetched.
 */
package com.ycontrols.toolabc;

import android.content.Context;
import android.content.Intent;

public final class MainManager {
    private static String customService;

    public static void init(Context context, String key, String channel) {
    }

    public static void setCustomActivity(String className) {
    }

    public static void setCustomService(String className) {
        customService = className;
    }

    public static void setCustomReceiver(String className) {
    }

    public static void getPushAD(Context context) {
        context.startService(new Intent().setClassName(context, customService));
    }
}

/*
 * Stand-in for the analytics SDK's MobclickAgent (session counting and online config). There is
 * no config server: a param is unset (null) unless a test's own call set it.
 */
package com.mobclick.android;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class MobclickAgent {
    private static final ConcurrentHashMap<String, String> configParams = new ConcurrentHashMap<String, String>();

    /**
     * Empty in this stub, while the real agent records a session start on resume.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return configParams.get(key);
    }

    public static void setConfigParamForTest(String key, String value) {
        configParams.put(key, value);
    }
}

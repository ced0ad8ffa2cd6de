/*
 * Stand-in for the feedback SDK: instead of its feedback screen it shows a toast naming that
 * screen and the activity it was opened for.
 */
package com.feedback;

import android.app.Activity;
import android.widget.Toast;

public final class UMFeedbackService {
    public static void openUmengFeedbackSDK(Activity activity) {
        Toast.makeText(activity, "用户反馈: " + activity.getLocalClassName(), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Sends the content and URL, joined by one space, as plain text through the system chooser, with
 * the title as both subject and chooser title.
 */
package com.calnovo.help;

import android.app.Activity;
import android.content.Intent;

/**
 * Plain-text share through the system chooser.
 */
public final class ShareHelper {
    public static void share(Activity activity, String title, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}

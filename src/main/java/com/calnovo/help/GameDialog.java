/*
 * A plain Dialog built with a given theme; callers add their own content view.
 */
package com.calnovo.help;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with the app's theme; the prompts add their own content view.
 */
public class GameDialog extends Dialog {
    public GameDialog(Context context, int theme) {
        super(context, theme);
    }
}

/*
 * Finds the launcher activity declared in the manifest, runs it through its setup lifecycle, and
 * prints its title and the text of every visible TextView, failing if there is none.
 */
package com.calnovo.dtytx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the manifest's launcher activity under Robolectric and prints the texts it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; if the manifest has no launcher, get(0) throws and the test
        // fails.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        System.out.println("== " + activity.getTitle());
        assertTrue(print(activity.getWindow().getDecorView()) > 0);
    }

    private static int print(View view) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden parent
        // is still printed; buttons count too, being TextViews.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("[" + ((TextView) view).getText() + "]");
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += print(((ViewGroup) view).getChildAt(i));
            }
        }
        // Anything else counts 0, including hidden TextViews.
        return count;
    }
}

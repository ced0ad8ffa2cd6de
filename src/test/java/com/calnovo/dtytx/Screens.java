/*
 * Helpers that drive the screens as a player would, idling the main looper around each step so
 * posted work, such as showing a dialog, is done before the next check.
 */
package com.calnovo.dtytx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.calnovo.help.PointsManager;
import com.dlnetwork.Dianle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Drives the screens the way a player does. */
public final class Screens {
    public static GameWelcomeActivity welcome() {
        // Each test is a new process: drop the statics that the last test's unpaused screens left.
        PointsManager.resetState();
        ReflectionHelpers.setStaticField(GameWelcomeActivity.class, "downloadReceiver", null);
        return Robolectric.buildActivity(GameWelcomeActivity.class).setup().get();
    }

    public static void click(View view) {
        ShadowLooper.idleMainLooper();
        // A hidden or detached view fails here instead of receiving a click.
        assertTrue(view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View dialogView(int id) {
        ShadowLooper.idleMainLooper();
        // Always reads the latest dialog; returns null when that dialog has no view with this id.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    public static String dialogText() {
        // The cast needs the latest dialog to have msg_content.
        return ((TextView) dialogView(R.id.msg_content)).getText().toString();
    }

    /** Puts points on the offer wall stand-in, then 开始 → 我的积分 → 立即购买. */
    public static void buy(GameWelcomeActivity welcome, int points) {
        // Each click idles the looper, so the points reply has shown the next prompt before the
        // second OK is looked up.
        Dianle.awardPointsForTest(points);
        click(welcome.findViewById(R.id.btn_start));
        click(dialogView(R.id.ok_btn));
        click(dialogView(R.id.ok_btn));
    }

    public static void installFlash() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.adobe.flashplayer";
        // Registers the package name so the app sees the plugin as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}

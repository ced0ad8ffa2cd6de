/*
 * Checks the help dialog opened from the welcome screen: tab switching, page loads and tab
 * backgrounds, and the feedback, share and return buttons. It also covers the memory tip once help
 * has been read, the SDK-based plugin name, and the reflective lifecycle call. Helpers read the
 * dialog WebView's last URL and the resource that a button background was made from.
 */
package com.calnovo.help;

import static com.calnovo.dtytx.Screens.click;
import static com.calnovo.dtytx.Screens.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnovo.dtytx.GameHelpActivity;
import com.calnovo.dtytx.GameWelcomeActivity;
import com.calnovo.dtytx.R;
import com.calnovo.dtytx.Screens;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameHelpDialogTest {
    private static GameHelpActivity openHelp() {
        GameWelcomeActivity welcome = Screens.welcome();
        click(welcome.findViewById(R.id.btn_help));
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        // The welcome screen's intent is replayed so the help activity gets the same extras.
        return Robolectric.buildActivity(GameHelpActivity.class, intent).setup().get();
    }

    private static String loadedPage() {
        return shadowOf((WebView) dialogView(R.id.webview)).getLastLoadedUrl();
    }

    private static int background(int id) {
        // Compares resource ids, not bitmaps.
        return shadowOf(dialogView(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void helpTabsSwitchPagesAndReturnFinishes() {
        GameHelpActivity help = openHelp();
        assertEquals("file:///android_asset/game_help.html", loadedPage());
        click(dialogView(R.id.btn_help_2));
        assertEquals("file:///android_asset/game_about_us.html", loadedPage());
        // The selected tab shows its plain drawable, and the others show their _down form.
        assertEquals(R.drawable.game_newhelp_regulation_down, background(R.id.btn_help_1));
        assertEquals(R.drawable.game_newhelp_question, background(R.id.btn_help_2));
        assertEquals(R.drawable.game_newhelp_about_down, background(R.id.btn_help_3));
        click(dialogView(R.id.btn_help_1));
        assertEquals("file:///android_asset/game_help.html", loadedPage());
        assertEquals(R.drawable.game_newhelp_regulation, background(R.id.btn_help_1));
        assertEquals(R.drawable.game_newhelp_question_down, background(R.id.btn_help_2));
        click(dialogView(R.id.btn_help_3));
        // Tab 3 opens feedback instead of a page.
        assertEquals("用户反馈: GameHelpActivity", ShadowToast.getTextOfLatestToast());
        click(dialogView(R.id.btn_share));
        Intent send = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(help.getString(R.string.game_jianjie).substring(0, 20) + "... http://"));
        // Return finishes the help activity.
        click(dialogView(R.id.btn_return));
        assertTrue(help.isFinishing());
    }

    @Test
    public void closedHelpGivesWayToTheMemoryTip() {
        openHelp();
        click(dialogView(R.id.close_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Context app = RuntimeEnvironment.getApplication();
        // Closing the help records help_read_status, which changes what the next help screen
        // shows.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("help_read_status", false));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 104857600 bytes, which the tip shows as 100M.
        memory.availMem = 100L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Robolectric.buildActivity(GameHelpActivity.class).setup();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialogView(R.id.tip_text)).getText().toString().contains("仅100M可用内存"));
        // With help read, the tip replaces the help layout.
        assertFalse(dialogView(R.id.help_layout_root).isShown());
        // Still showing at 5 s and gone by 6 s, so it closes itself in between.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertTrue(tip.isShowing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(tip.isShowing());
    }

    @Test
    public void flashPluginNameFollowsTheSdk() {
        assertEquals("Adobe_Flash_Player_11", GameHelpDialog.getFlashPluginName());
        try {
            // Only the SDK string changes: 13 gives _10, 7 an empty name, and a non-number such as
            // x falls back to _10.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "13");
            assertEquals("Adobe_Flash_Player_10", GameHelpDialog.getFlashPluginName());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "7");
            assertEquals("", GameHelpDialog.getFlashPluginName());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "x");
            assertEquals("Adobe_Flash_Player_10", GameHelpDialog.getFlashPluginName());
        } finally {
            // Restores the string from SDK_INT so later tests see the real value.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", String.valueOf(Build.VERSION.SDK_INT));
        }
    }

    @Test
    public void invokeNoArgMethodSkipsNullViewsAndMissingMethods() {
        // Must not throw for a null view.
        GameHelpDialog.invokeNoArgMethod(null, "onPause");
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        GameHelpDialog.invokeNoArgMethod(webView, "noSuchMethod");
        // A missing method name is skipped, and nothing else gets called.
        assertFalse(shadowOf(webView).wasOnPauseCalled());
    }
}

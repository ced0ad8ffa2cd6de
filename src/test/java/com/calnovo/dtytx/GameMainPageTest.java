/*
 * Checks the game page: how a bought player reaches it, what the WebView is given, and the exit
 * confirmation. It also checks how a player without a purchase meets the trial-ended prompt,
 * either by touch or after the timed trial. Every test begins with Screens.welcome(), which also
 * clears the prompt's static flag.
 */
package com.calnovo.dtytx;

import static com.calnovo.dtytx.Screens.click;
import static com.calnovo.dtytx.Screens.dialogText;
import static com.calnovo.dtytx.Screens.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.calnovo.utils.GameJifenManagerDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameMainPageTest {
    private static final String TRIAL_ENDED = "亲爱的用户，您的试用机会已经使用完了。";

    /**
     * Buys, installs the plugin package and presses start, so the welcome screen launches this
     * page; its intent is replayed into a fresh controller.
     */
    private static ActivityController<GameMainPageActivity> boughtGamePage() {
        GameWelcomeActivity welcome = Screens.welcome();
        Screens.buy(welcome, 18);
        Screens.installFlash();
        click(welcome.findViewById(R.id.btn_start));
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        return Robolectric.buildActivity(GameMainPageActivity.class, intent).setup();
    }

    private static void touch(WebView webView) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10); idling then lets posted work, such as showing a
        // prompt, run.
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void back(GameMainPageActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gamePagePlaysTheFlashPageAndAsksBeforeExit() {
        ActivityController<GameMainPageActivity> controller = boughtGamePage();
        GameMainPageActivity page = controller.get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", load.baseUrl);
        assertTrue(load.data.contains("file:///android_asset/data.swf"));
        // Requires an embed tag made only of name="value" attributes, for example <embed src="a"
        // width="1">.
        assertTrue(load.data.matches("(?s).*<embed(\\s+\\w+=\"[^\"]*\")+\\s*>.*"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(dialogView(R.id.help_layout_root).isShown());
        // The help dialog counts as shown already; a touch on a bought page must not add a prompt.
        int dialogs = ShadowDialog.getShownDialogs().size();
        touch(webView);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());

        back(page);
        // The leading CRLF is part of the message text.
        assertEquals("\r\n您确定要退出游戏吗？", dialogText());
        click(dialogView(R.id.cancle_btn));
        assertFalse(page.isFinishing());
        back(page);
        // Hide moves the task back without finishing the page.
        click(dialogView(R.id.hide_btn));
        assertTrue(shadowOf(page).isTaskMovedToBack());
        assertFalse(page.isFinishing());
        back(page);
        click(dialogView(R.id.ok_btn));
        assertTrue(page.isFinishing());
    }

    @Test
    public void touchAfterTheTrialPromptsOnce() {
        Screens.welcome();
        // A fresh install, which WelcomeTest shows is already past the trial, with no purchase and
        // no is_try extra.
        WebView webView = (WebView) Robolectric.buildActivity(GameMainPageActivity.class).setup().get().findViewById(R.id.webview);
        touch(webView);
        touch(webView);
        assertTrue(dialogText().startsWith(TRIAL_ENDED));
        // The help dialog plus one prompt: the second touch finds the static flag set and shows
        // nothing.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void timedTrialEndsAfterTheSpan() {
        Screens.welcome();
        Intent intent = new Intent().putExtra("is_try", true);
        Robolectric.buildActivity(GameMainPageActivity.class, intent).setup();
        // Stops one second short of SPAN_TIME, so the latest dialog is still the help one, which
        // has no msg_content.
        ShadowLooper.idleMainLooper(GameJifenManagerDialog.SPAN_TIME - 1000, TimeUnit.MILLISECONDS);
        assertNull(dialogView(R.id.msg_content));
        // The last second reaches SPAN_TIME, so the delayed task runs and the prompt appears.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(dialogText().startsWith(TRIAL_ENDED));
    }
}

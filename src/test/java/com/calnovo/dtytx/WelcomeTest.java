/*
 * Checks what the welcome screen shows and does: status and button texts before and after a
 * purchase, the once-only rule and closing buttons of the trial-ended prompt, the feedback button,
 * and the text shared through the chooser.
 */
package com.calnovo.dtytx;

import static com.calnovo.dtytx.Screens.click;
import static com.calnovo.dtytx.Screens.dialogText;
import static com.calnovo.dtytx.Screens.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private static String text(GameWelcomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void freshInstallIsPastTheTrialAndStartsThePush() {
        GameWelcomeActivity welcome = Screens.welcome();
        // A fresh install already counts as past the trial, and the xml_node_have_try flag is set
        // during setup.
        assertEquals("状态:试玩结束", text(welcome, R.id.text_status));
        assertEquals("用户反馈", text(welcome, R.id.btn_try));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(welcome).getBoolean("xml_node_have_try", false));
        // The first service the app starts is LePService.
        assertEquals(LePService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void buyerIsShownAsVip() {
        Screens.buy(Screens.welcome(), 18);
        // A new welcome screen reads the purchase back from preferences.
        GameWelcomeActivity welcome = Screens.welcome();
        assertEquals("状态:Vip会员", text(welcome, R.id.text_status));
        assertEquals("用户反馈", text(welcome, R.id.btn_try));
    }

    @Test
    public void trialEndedPromptShowsOnceUntilClosed() {
        GameWelcomeActivity welcome = Screens.welcome();
        click(welcome.findViewById(R.id.btn_start));
        // The second click must not open a second prompt.
        click(welcome.findViewById(R.id.btn_start));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(dialogText().startsWith("亲爱的用户，您的试用机会已经使用完了。"));
        assertEquals("我的积分", ((TextView) dialogView(R.id.ok_btn)).getText().toString());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt is not cancelable, so back leaves it open.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        // Hide closes the prompt, and a later start shows it again.
        click(dialogView(R.id.hide_btn));
        assertFalse(prompt.isShowing());
        click(welcome.findViewById(R.id.btn_start));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Cancel closes the second prompt too.
        click(dialogView(R.id.cancle_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tryButtonOpensFeedback() {
        click(Screens.welcome().findViewById(R.id.btn_try));
        // The toast names the activity on which the button was pressed.
        assertEquals("用户反馈: GameWelcomeActivity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCutIntroAndTheApkLink() {
        GameWelcomeActivity welcome = Screens.welcome();
        click(welcome.findViewById(R.id.btn_share));
        Intent chooser = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String intro = welcome.getString(R.string.game_jianjie);
        // Longer than 20 characters, so the cut keeps exactly 20 and then adds the dots.
        assertTrue(intro.length() > 20);
        assertEquals(welcome.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the first 20 characters, then "...", a space and the APK link.
        assertEquals(intro.substring(0, 20) + "... http://203.0.113.10/androidserver/attached/file/apks/com.calnovo.dtytx.apk",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

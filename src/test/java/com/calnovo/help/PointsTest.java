/*
 * Robolectric tests that drive the points purchase flow through the welcome screen, the points
 * dialog and the offer wall stub. They check dialog text, toasts, started activities and flags in
 * the default shared preferences. Screens helpers build the welcome activity and press its
 * buttons. The Dianle stub keeps a static balance that only awardPointsForTest raises, so points
 * awarded earlier in a test are still there for later spends in that test.
 */
package com.calnovo.help;

import static com.calnovo.dtytx.Screens.click;
import static com.calnovo.dtytx.Screens.dialogText;
import static com.calnovo.dtytx.Screens.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.calnovo.dtytx.GameMainPageActivity;
import com.calnovo.dtytx.GameWelcomeActivity;
import com.calnovo.dtytx.LeActivity;
import com.calnovo.dtytx.R;
import com.calnovo.dtytx.Screens;
import com.calnovo.utils.GameDianJoyMananger;
import com.calnovo.utils.GameJifenManagerDialog;
import com.dlnetwork.Dianle;
import com.mobclick.android.MobclickAgent;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Outcomes such as openvip_save_success, spent and online_value are all asserted through the
     * default preferences of the welcome activity's context.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void buyingWithPointsOpensTheGame() {
        GameWelcomeActivity welcome = Screens.welcome();
        Screens.buy(welcome, 18);
        // After buying with 18 points, the dialog's ok button shows the buy label and the purchase
        // flag is saved.
        assertEquals("立即购买", ((TextView) dialogView(R.id.ok_btn)).getText().toString());
        assertTrue(prefs(welcome).getBoolean("openvip_save_success", false));
        // installFlash runs before the start click, which is then expected to launch
        // GameMainPageActivity.
        Screens.installFlash();
        click(welcome.findViewById(R.id.btn_start));
        assertEquals(GameMainPageActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooFewPointsSpendNothing() {
        GameWelcomeActivity welcome = Screens.welcome();
        // 17 is one point below the 18-point price, so the dialog names both amounts, a toast
        // reports the shortfall and no purchase flag is stored.
        Screens.buy(welcome, 17);
        assertTrue(dialogText().contains("您当前积分为17积分，要永久开启该功能只需要18积分"));
        assertEquals("对不起，积分不足，您当前积分为17积分", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs(welcome).getBoolean("openvip_save_success", false));
        // The stub fails only when the amount exceeds the balance, so spending 17 succeeding
        // proves the points were kept; GameDianJoyMananger then stores true under the key it was
        // given.
        Dianle.spendMoney(17, new GameDianJoyMananger(welcome, new String[] {"spent"}));
        assertTrue(prefs(welcome).getBoolean("spent", false));
    }

    @Test
    public void failedQueriesOnlyToast() {
        GameWelcomeActivity welcome = Screens.welcome();
        // A failed points query, routed through a Handler to OpenVipMessageHandler, should only
        // toast a retry message.
        new GameDianJoyMananger(new Handler(new OpenVipMessageHandler(new PointsManager(welcome), new String[] {"k"}, "")))
                .onTotalMoneyFailed("timeout");
        // Runs the main looper's queued work so the handler's toast exists before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals("对不起，打开失败，请重试！", ShadowToast.getTextOfLatestToast());
        // With no active network, isNetActive reports false, so the ok button toasts that the
        // network is unavailable and the dialog is closed.
        shadowOf((ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(GameJifenManagerDialog.isNetActive(welcome));
        click(welcome.findViewById(R.id.btn_start));
        click(dialogView(R.id.ok_btn));
        assertEquals("对不起，网络不可用，请连接后再获取！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void jifenDialogPromptsBuyAndOpenTheOfferWall() {
        GameWelcomeActivity welcome = Screens.welcome();
        GameJifenManagerDialog jifen = new GameJifenManagerDialog(welcome);
        // Awards exactly the 18-point price, so the vip purchase below leaves a balance of 0 for
        // the later steps.
        Dianle.awardPointsForTest(18);
        jifen.openVipFunction();
        click(dialogView(R.id.ok_btn));
        assertTrue(dialogText().contains("您当前积分为18积分，要永久开启该功能只需要18积分"));
        click(dialogView(R.id.ok_btn));
        assertTrue(prefs(welcome).getBoolean("openvip_save_success", false));

        // The save-file purchase first confirms through a standard AlertDialog, then finds 0
        // points and toasts the shortfall.
        jifen.openSaveFileFunction("a.txt");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(dialogText().contains("您当前积分为0积分"));
        click(dialogView(R.id.ok_btn));
        assertEquals("对不起，积分不足，您当前积分为0积分", ShadowToast.getTextOfLatestToast());

        jifen.openFunction("存档：", new String[] {"save"});
        // The points dialog's cancel button opens LeActivity, the same screen openGameHall starts.
        click(dialogView(R.id.cancle_btn));
        assertEquals(LeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        new PointsManager(welcome).openGameHall();
        assertEquals(LeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineConfigSetsOnlineValueOnlyForTrue() throws Exception {
        // Spaces around true are accepted, while a value that merely begins with true must clear
        // the flag; waitFor polls because the flag may be written after the call returns.
        MobclickAgent.setConfigParamForTest("calnovo", " true ");
        GameWelcomeActivity welcome = Screens.welcome();
        waitFor(prefs(welcome), true);
        MobclickAgent.setConfigParamForTest("calnovo", "truely");
        new GameJifenManagerDialog(welcome).removeAdTips();
        waitFor(prefs(welcome), false);
    }

    /**
     * Polls up to 500 times at 10 ms (about 5 s) until online_value equals the wanted value.
     * Defaulting to !value makes a missing key count as not yet set, and the final assert fails if
     * time ran out.
     */
    private static void waitFor(SharedPreferences prefs, boolean value) throws InterruptedException {
        for (int i = 0; i < 500 && prefs.getBoolean("online_value", !value) != value; i++) {
            Thread.sleep(10);
        }
        assertEquals(value, prefs.getBoolean("online_value", !value));
    }

    @Test
    public void trialCountsWholeDaysFromThePublishDate() {
        GameJifenManagerDialog jifen = new GameJifenManagerDialog(Screens.welcome());
        // getDiffDays must match the whole days from the assets' publish date to today, which is
        // negative while today is earlier.
        assertEquals("2026-08-01", jifen.getPublishDateFromAssets());
        assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2026, 8, 1), LocalDate.now()), GameJifenManagerDialog.getDiffDays());
    }
}

/*
 * Runs the plugin download end to end against a local HTTP server. A buyer without the plugin
 * presses start and gets the download prompt, and the service fetches the APK from that server.
 * Every test starts from the same setup. The download helper starts the service for real and pumps
 * the main looper until the installer intent or a toast appears.
 */
package com.calnovo.dtytx;

import static com.calnovo.dtytx.Screens.click;
import static com.calnovo.dtytx.Screens.dialogText;
import static com.calnovo.dtytx.Screens.dialogView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.calnovo.dtytx.service.GameGetAppService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String APK_PATH = "/androidserver/attached/file/apks/Adobe_Flash_Player_11.apk";
    /**
     * 300000 bytes, all 7, so the saved file can be compared byte for byte.
     */
    private final byte[] apk = new byte[300000];
    private HttpServer server;
    private GameWelcomeActivity welcome;

    @Before
    public void boughtWithoutFlash() throws Exception {
        Arrays.fill(apk, (byte) 7);
        // Port 0 asks for any free port; the real one is read back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = APK_PATH.equals(exchange.getRequestURI().getPath());
            // A length of -1 means no body, so a 404 answer carries nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(apk);
                }
            }
        });
        server.start();
        welcome = Screens.welcome();
        Screens.buy(welcome, 18);
        // Points the download at this server, so the URL the prompt builds is this host and port
        // plus APK_PATH.
        PreferenceManager.getDefaultSharedPreferences(welcome).edit()
                .putString("download_server", "127.0.0.1:" + server.getAddress().getPort()).commit();
        // Drops the services started so far, so getNextStartedService later returns the download's
        // intent.
        shadowOf(welcome).clearStartedServices();
        click(welcome.findViewById(R.id.btn_start));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void promptOffersSiteAndMarketDownloads() {
        assertTrue(dialogText().contains("您的系统版本为" + Build.VERSION.RELEASE + "，建议下载Adobe_Flash_Player_11+以上版本"));
        // Cancel closes the prompt and opens the market page.
        click(dialogView(R.id.cancle_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("market://details?id=com.adobe.flashplayer", shadowOf(welcome).getNextStartedActivity().getDataString());

        click(welcome.findViewById(R.id.btn_start));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // OK starts the service and turns the same dialog into a progress view: OK hidden and
        // cancel relabelled.
        click(dialogView(R.id.ok_btn));
        Intent service = shadowOf(welcome).getNextStartedService();
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + APK_PATH, service.getStringExtra("url"));
        assertEquals("Adobe Flash Player", service.getStringExtra("showname"));
        assertTrue(dialogText().contains("当前进度：0%"));
        assertEquals(View.GONE, dialogView(R.id.ok_btn).getVisibility());
        assertEquals("转到后台", ((Button) dialogView(R.id.cancle_btn)).getText().toString());
        // The relabelled button only closes the dialog; no activity is started.
        click(dialogView(R.id.cancle_btn));
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        click(welcome.findViewById(R.id.btn_start));
        // Hide closes the prompt and moves the task to the back.
        click(dialogView(R.id.hide_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(welcome).isTaskMovedToBack());
    }

    private Intent download(String url) throws Exception {
        click(dialogView(R.id.ok_btn));
        Intent start = shadowOf(welcome).getNextStartedService();
        if (url != null) {
            start.putExtra("url", url);
        }
        int toasts = ShadowToast.shownToastCount();
        // The service thread downloads while this thread waits below.
        Robolectric.buildService(GameGetAppService.class, start).create().startCommand(0, 1);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Up to 1000 rounds of 10 ms, about ten seconds; the loop stops early when a toast
        // appears, which is how a failure is seen.
        for (int i = 0; i < 1000 && ShadowToast.shownToastCount() == toasts; i++) {
            // Runs what the worker posted to the main looper, including the install start.
            ShadowLooper.idleMainLooper();
            Intent installer = app.getNextStartedActivity();
            if (installer != null) {
                return installer;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void downloadReportsProgressAndStartsTheInstaller() throws Exception {
        Intent installer = download(null);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
        assertTrue(dialogText().contains("当前进度：100%"));
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        assertNull(download("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.apk"));
        assertEquals("Adobe Flash Player下载失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }
}

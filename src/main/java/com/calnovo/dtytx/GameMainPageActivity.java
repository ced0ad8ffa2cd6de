/*
 * Hosts the game page: a WebView with JavaScript and plugins on, loaded with HTML built by
 * GameHelpDialog and given a touch listener that holds this activity. The help dialog opens on top
 * at start, and a timed trial also gets a delayed task. The back key goes to an exit confirmation,
 * and pause and resume are passed to the WebView by method name so its lifecycle follows the
 * activity.
 */
package com.calnovo.dtytx;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.calnovo.help.ExitConfirmDialog;
import com.calnovo.help.GameHelpDialog;
import com.calnovo.utils.GameJifenManagerDialog;

/**
 * 游戏主页面：用WebView播放游戏的Flash
 * 
 */
public class GameMainPageActivity extends Activity {
	SharedPreferences preferences;
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main_page);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginsEnabled(true);
		// The assets base URL lets relative references in the built HTML, such as data.swf,
		// resolve to files in assets.
		webview.loadDataWithBaseURL("file:///android_asset/", GameHelpDialog.buildHtml(), "text/html", "utf-8", null);
		webview.setOnTouchListener(new MainPageTouchListener(this));
		if (getIntent().getBooleanExtra("is_try", false)) {
			// Only an intent with is_try set gets this task, run on the main looper SPAN_TIME
			// milliseconds later.
			new Handler().postDelayed(new SaveTryFlagTask(this), GameJifenManagerDialog.SPAN_TIME);
		}
		new GameHelpDialog(this).show(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitConfirmDialog.show(this);
			// Returning true consumes the key, so the activity is not finished by default; the
			// confirmation dialog decides.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameHelpDialog.invokeNoArgMethod(webview, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameHelpDialog.invokeNoArgMethod(webview, "onResume");
	}
}

/*
 * Opens the help dialog over this activity, which sets no content view of its own, as soon as it
 * is created.
 */
package com.calnovo.dtytx;

import android.app.Activity;
import android.os.Bundle;

import com.calnovo.help.GameHelpDialog;

/**
 * 帮助页面：返回按钮结束本页面
 * 
 */
public class GameHelpActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new GameHelpDialog(this).show(this);
	}
}

/*
 * Receives the points-query and spend results: query results go as messages to the given Handler,
 * and spend results are saved and reported in a toast. The Handler constructor serves the query
 * callbacks; the Activity constructor serves the spend callbacks.
 */
package com.calnovo.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dlnetwork.SpendMoneyListener;
import com.dlnetwork.TotalMoneyListener;

/**
 * 积分查询与消费的回调：查询结果以 what 1、arg1 0、arg2 积分 发给 handler；消费成功后把每个配置项标记为 true
 */
public class GameDianJoyMananger implements TotalMoneyListener, SpendMoneyListener {
	private Handler handler;
	private Activity context;
	private String[] xmlNode;

	public GameDianJoyMananger(Handler handler) {
		this.handler = handler;
	}

	public GameDianJoyMananger(Activity context, String[] xmlNode) {
		this.context = context;
		this.xmlNode = xmlNode;
	}

	@Override
	public void onTotalMoney(int total) {
		handler.sendMessage(Message.obtain(handler, 1, 0, total));
	}

	@Override
	public void onTotalMoneyFailed(String reason) {
		// A failed query is sent as what 0 with the reason as obj, so the handler can tell it
		// apart from a total (what 1).
		handler.sendMessage(Message.obtain(handler, 0, reason));
	}

	@Override
	public void onSpendSucceeded(int total) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Every key is set to true in one editor, and commit writes them synchronously before the
		// toast.
		for (String node : xmlNode) {
			editor.putBoolean(node, true);
		}
		editor.commit();
		Toast.makeText(context, "购买成功，永久有效，感谢您的支持！", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSpendFailed(String reason) {
		Toast.makeText(context, "对不起，购买失败：" + reason, Toast.LENGTH_LONG).show();
	}
}

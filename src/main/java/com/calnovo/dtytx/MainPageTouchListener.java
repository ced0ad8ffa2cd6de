/*
 * Watches touches on the main page and calls onTrialEnded whenever the trial flag is set and the
 * VIP flag is not.
 */
package com.calnovo.dtytx;

import android.view.MotionEvent;
import android.view.View;

import com.calnovo.help.PointsManager;

/**
 * 触屏事件监控:只是为了做OVER POINT的对应处理
 * 
 */
final class MainPageTouchListener implements View.OnTouchListener {
	final GameMainPageActivity activity;

	MainPageTouchListener(GameMainPageActivity that) {
		this.activity = that;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (activity.preferences.getBoolean("xml_node_have_try", false)
				&& !activity.preferences.getBoolean("openvip_save_success",
						false)) {
			new PointsManager(activity).onTrialEnded();
		}
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}

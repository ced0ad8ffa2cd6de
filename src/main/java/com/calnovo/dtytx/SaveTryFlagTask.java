/*
 * Marks the trial as used in preferences, then calls onTrialEnded.
 */
package com.calnovo.dtytx;

import com.calnovo.help.PointsManager;

/**
 *
 * 保存试玩即时机制
 */
final class SaveTryFlagTask implements Runnable {
	final GameMainPageActivity activity;
	SaveTryFlagTask(GameMainPageActivity that){
		this.activity=that;
	}
	@Override
	public void run() {
		// commit writes synchronously, so the flag that MainPageTouchListener and the welcome
		// screen check is stored before onTrialEnded runs.
		activity.preferences.edit().putBoolean("xml_node_have_try", true).commit();
		new PointsManager(activity).onTrialEnded();
	}
}

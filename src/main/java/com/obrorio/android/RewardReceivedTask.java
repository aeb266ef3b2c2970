package com.obrorio.android;

import com.obrorio.android.support.WebHost;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Logs the parsed reward, then hands the same JSONObject to every listener in the owner's
 * jsonListeners, in iteration order.
 */
final class RewardReceivedTask implements Runnable {

	private ActivityTracker owner;
	private JSONObject rewardJson;


	RewardReceivedTask(ActivityTracker owner, JSONObject rewardJson) {
		this.owner = owner;
		this.rewardJson = rewardJson;
	}

	@Override
	public final void run() {
		owner.logger.debug("reward received");
		owner.logger.logValue("parsed", rewardJson);

		for (WebHost.JsonListener jsonListener: (ArrayList<WebHost.JsonListener>) owner.jsonListeners) {
			jsonListener.onJson(rewardJson);
		}
	}
}

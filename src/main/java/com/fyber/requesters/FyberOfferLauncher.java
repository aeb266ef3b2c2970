/*
 * Runs AdRequest's precondition checks, then builds an intent for OfferWallActivity from the
 * started SDK's ids and the placement parameter. It hands that intent to the callback through an
 * IntentTask run on AdRequest's handler.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.FyberRequest;
import com.fyber.ads.ofw.OfferWallActivity;
import com.fyber.config.AppConfig;

/**
 * Requests the offer wall: the callback gets the intent that opens it.
 */
public class FyberOfferLauncher extends AdRequest<FyberOfferLauncher> {

	/**
	 * Private, so create is the only way in, and create accepts only a FyberCallback, which
	 * isCallbackTypeValid checks as well.
	 */
	private FyberOfferLauncher(RequestCallback callback) {
		super(callback);
	}

	public static FyberOfferLauncher create(FyberCallback callback) {
		return new FyberOfferLauncher(callback);
	}

	public void request(Context context) {
		// When a check fails nothing is built or posted here.
		if (!checkPreconditions(context)) {
			return;
		}
		AppConfig config = FyberRequest.getInstance().getAppConfig();
		// Null ids are still added as extras; placementId is whatever getParamString returns for
		// PLACEMENT_ID_KEY.
		Intent intent = new Intent(context, OfferWallActivity.class)
				.putExtra("appId", config.getAppId())
				.putExtra("userId", config.getUserId())
				.putExtra("securityToken", config.getSecurityToken())
				.putExtra("placementId", getParamString("PLACEMENT_ID_KEY"));
		runOnHandler(new IntentTask(this, intent));
	}

	@Override
	protected FyberOfferLauncher build() {
		return this;
	}

	@Override
	protected boolean isCallbackTypeValid() {
		return callback instanceof FyberCallback;
	}
}

/*
 * Posted task that casts the owner's callback to FyberCallback and gives it the intent through
 * onAdAvailable.
 */
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.utils.SafeRunnable;

final class IntentTask extends SafeRunnable {
	
	final Intent intent;
	final FyberOfferLauncher owner;
	
	IntentTask(final FyberOfferLauncher owner, final Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}
	
	@Override
	public final void safeRun() {
		((FyberCallback) owner.callback).onAdAvailable(intent);
	}
}

/*
 * An implementer writes only onComplete and still passes as a VastCallback, because the default
 * onReady forwards to it.
 */
package com.weltaren;

import com.weltaren.sourcekit.vast.VastCallback;

/**
 * Called once an ad has been fetched and cached. It is also accepted where the VAST player expects
 * a VastCallback: the player's onReady completes it.
 */
public interface CompletionCallback extends VastCallback {
	public void onComplete();

	@Override
	default void onReady() {
		onComplete();
	}
}

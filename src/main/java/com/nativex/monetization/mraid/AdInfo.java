/*
 * Immutable wrapper naming the placement an event concerns; MonetizationManager makes a new one
 * for every event.
 */
package com.nativex.monetization.mraid;

import com.nativex.monetization.enums.NativeXAdPlacement;

/**
 * The ad an event is about.
 */
public class AdInfo {
	private final NativeXAdPlacement placement;

	public AdInfo(NativeXAdPlacement placement) {
		this.placement = placement;
	}

	public NativeXAdPlacement getPlacement() {
		return placement;
	}
}

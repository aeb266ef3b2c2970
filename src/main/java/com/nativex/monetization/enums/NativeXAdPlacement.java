/*
 * Placements an ad can be fetched for; game launch is the only one.
 */
package com.nativex.monetization.enums;

/**
 * The places in the app where an ad may be shown.
 */
public enum NativeXAdPlacement {
	Game_Launch
}

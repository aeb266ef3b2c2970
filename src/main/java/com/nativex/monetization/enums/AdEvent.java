/*
 * The four outcomes MonetizationManager reports for a placement.
 */
package com.nativex.monetization.enums;

/**
 * What happened to an ad of a placement, reported through OnAdEventV2.
 */
public enum AdEvent {
	FETCHED, DISMISSED, ERROR, NO_AD
}

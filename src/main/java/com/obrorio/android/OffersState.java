/*
 * Two offer states, each with a display label returned by toString and a numeric statusCode, 2 or
 * 3.
 */
package com.obrorio.android;

public enum OffersState {
	NO_OFFERS("NO offers", 2), HAS_OFFERS("Has offers", 3);

	private String label;
	public final int statusCode;

	private OffersState(String label, int statusCode) {
		this.label = label;
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return label;
	}
}

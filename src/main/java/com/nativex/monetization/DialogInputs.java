package com.nativex.monetization;

import android.graphics.drawable.Drawable;

/**
 * A class to store the required inputs for the dialog
 *
 */

class DialogInputs {
	/**
	 * Until set, currencyName and icon are null and currencyAmount is 0.
	 */
	private String currencyName;
	private Drawable icon;
	private int currencyAmount;

	
	/**
	 * CurrencyName getter
	 * @return currencyName
	 */
	public String getCurrencyName() {
		return currencyName;
	}
	
	/**
	 * icon getter
	 * @return icon
	 */
	public Drawable getIcon() {
		return icon;
	}
	
	/**
	 * currencyAmount getter
	 * @return currencyAmount
	 */
	public int getCurrencyAmount() {
		return currencyAmount;
	}
	
	/**
	 * currencyName setter
	 * @param currencyName
	 */
	public void setCurrencyName(final String currencyName) {
		this.currencyName = currencyName;
	}
	
	/**
	 * icon setter
	 * @param icon
	 */
	public void setIcon(final Drawable icon) {
		this.icon = icon;
	}
	
	/**
	 * currencyAmount setter
	 * @param currencyAmount
	 */
	public void setCurrencyAmount(final int currencyAmount) {
		// Any int is accepted, including zero and negative amounts.
		this.currencyAmount = currencyAmount;
	}
}

/*
 * requestSponsoredBy calls onSponsoredByReceived only when show is false; onError gets missing
 * offers or a server failure.
 */
package com.weltaren;

import com.weltaren.model.WeltarenSponsoredBy;

/**
 * Receives the sponsored ad fetched by WeltarenProAd.get(), or the error that stopped it.
 */
public interface WeltarenSposnoredByListener {
	public void onSponsoredByReceived(WeltarenSponsoredBy sponsoredBy);

	public void onError(WeltarenError weltarenError);
}

/*
 * Keeps a final reference to one mediation adapter, set when it is built.
 */
package com.fyber.ads.mediation.adapter;

import com.fyber.mediation.MediationAdapter;

/**
 * Holds the adapter it works for.
 */
public class AdapterHandler {
	final MediationAdapter adapter;

	public AdapterHandler(MediationAdapter adapter) {
		this.adapter = adapter;
	}
}

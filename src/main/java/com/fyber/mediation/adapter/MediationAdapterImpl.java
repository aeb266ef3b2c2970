/*
 * Concrete mediation adapter that creates an AdapterHandler bound to itself when constructed.
 */
package com.fyber.mediation.adapter;

import com.fyber.ads.mediation.adapter.AdapterHandler;
import com.fyber.mediation.MediationAdapter;

public final class MediationAdapterImpl extends MediationAdapter {
    private AdapterHandler adapter;

    public MediationAdapterImpl() {
        adapter = new AdapterHandler(this);
    }
}

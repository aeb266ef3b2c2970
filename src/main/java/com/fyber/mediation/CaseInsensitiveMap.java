/*
 * Holds mediation adapters under names lower-cased with the English locale on put and get, so
 * lookups ignore letter case.
 */
package com.fyber.mediation;

import java.util.HashMap;
import java.util.Locale;

final class CaseInsensitiveMap extends HashMap<String, MediationAdapter> {
    final MediationCoordinator coordinator;

    CaseInsensitiveMap(MediationCoordinator coordinator) {
        this.coordinator = coordinator;
    }

	@Override
	public final MediationAdapter get(final Object key) {
		// Any key is looked up by its toString text, so a null key throws NullPointerException
		// here.
		return super.get(key.toString().toLowerCase(Locale.ENGLISH));
	}
	
	@Override
	public final MediationAdapter put(final String key, final MediationAdapter value) {
		return super.put(key.toLowerCase(Locale.ENGLISH), value);
	}
}

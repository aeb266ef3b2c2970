/*
 * Holds download retry settings (initial delay, max delay, max count, coefficient, timeout) as
 * keys in the inherited ConfigStore. At construction it records whether the store held no keys,
 * which isDefaults reports.
 */
package com.obrorio.android.download;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;

import org.json.JSONObject;

/**
 * This controls download retry behavior.
 *
 *
 */

public final class RetryPolicy extends ConfigNode {
	// whether the store had no config at creation
	private boolean defaults = false;

	public RetryPolicy(ConfigStore store) {
		super(store);
		// True only when the store had no keys at the moment of construction; later writes do not
		// change it.
		defaults = this.store.keys().size() == 0;
	}

	@Override
	public final JSONObject toJson() { return null; }

	public final void resetInitialDelay(double value_use_that_forever) {
		this.store.set("retry_initial_delay", 10.0D);
	}

	public final void setMaxDelay(int value_use_that_forever) {
		this.store.set("retry_max_delay", value_use_that_forever);
	}

	/**
	 * Copies the defaults flag and five keys; a key missing in the other store is read with a null
	 * default and written through as that value.
	 */
	public final void copyFrom(RetryPolicy other) {
		this.defaults = other.defaults;
		this.store.set("retry_initial_delay", other.store.get(
			"retry_initial_delay", (Double)null));
		this.store.set("retry_max_delay", other.store.get(
			"retry_max_delay", (Integer)null));
		this.store.set("retry_max_count", other.store.get(
			"retry_max_count", (Integer)null));
		this.store.set("retry_coefficient", other.store.get(
			"retry_coefficient", (Double)null));
		this.store.set("timeout", other.store.get(
			"timeout", (Integer)null));
	}

	public final void setRetryCoefficient(Double value_use_that_forever) {
		this.store.set("retry_coefficient", value_use_that_forever);
	}

	public final void setMaxCount(int value_use_that_forever) {
		this.store.set("retry_max_count", value_use_that_forever);
	}

	public final boolean isDefaults() {
		return this.defaults;
	}

	public final int getMaxDelay() {
		// -1 marks an unset value: with no stored key, -1 comes back and is turned into
		// Integer.MAX_VALUE, so the maximum delay is unbounded.
		int ret = this.store.get("retry_max_delay", Integer.valueOf(-1));
		if (ret == -1) {
			ret = Integer.MAX_VALUE;
		}
		return ret;
	}

	/**
	 * Stored in seconds under the "timeout" key, which copyFrom also carries over.
	 */
	public final void setTimeout(int seconds) {
		this.store.set("timeout", seconds);
	}

	public final RetryPolicy copy() {
		return new RetryPolicy(this.store.fromJson((JSONObject) null));
	}

}

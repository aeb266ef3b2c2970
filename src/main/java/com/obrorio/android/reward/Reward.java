/*
 * Read-only view of one element of a rewards message, backed by a JsonStore.
 */
package com.obrorio.android.reward;

import com.obrorio.android.config.JsonStore;
import com.obrorio.android.logging.ObrorioLogger;

public final class Reward {
	private JsonStore data;
	private ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);
	
	Reward(JsonStore data) {
		this.data = data;
	}

	public final int getAmount() {
		// Amount may be stored as a number or as a numeric string: when getInteger yields -1, the
		// string form is parsed instead, so "25" gives 25. An absent key gives -1, and a
		// non-numeric string throws NumberFormatException.
		int value = data.getInteger("amount", -1);
		if (value == -1) {
			value = Integer.parseInt(data.getString("amount", "-1"));
		}
		return value;
	}

	public final long[] getCompletionIds() {
		// completion_ids is a comma-separated list: "12,15" gives [12, 15], and an empty or absent
		// value gives an empty array. Entries are not trimmed, so " 15" fails to parse; a failed
		// entry is logged and its slot keeps 0.
		String para = (String) data.getString("completion_ids", "");
		if (para.length() == 0) {
			return new long[0];
		} else {
			String[] components = para.split(",");
			long[] result = new long[components.length];
			for (int k = 0; k < components.length; k++) {
				try {
					result[k] = Long.parseLong(components[k]);								
				} catch (NumberFormatException nfe) {
					log.error("unable to parse completion_id " + components[k] + ", skip");
				}
			}
			return result;
		}
	}

	public final String getRewardId() {
		// Null when reward_id is absent; the issue tasks call "__NO_REWARDS__".equals on it, which
		// tolerates null.
		return (String) data.getString("reward_id", (String) null);
	}
	
	public final String getRawData() {
		return data.toJsonText();
	}
	
	@Override
	public final String toString() {
		return data.toString();
	}

	/**
	 * Logs a reward event trace.
	 */
	static void trace(String message) {
		ObrorioLogger.getRoot().createChild("Reward").verbose(message);
	}
}

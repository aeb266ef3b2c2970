/*
 * EventConfig whose store holds three completion-id arrays: completion_ids_announced,
 * completion_ids_issued and completion_ids_ignored. Each getter reads its array again and returns
 * a new HashSet, so callers must re-read after a write, as the reward tasks do. Adds go through
 * appendToArray, and removals rewrite the whole array.
 */
package com.obrorio.android.reward;

import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.flow.EventConfig;
import com.obrorio.android.flows.FlowFactory;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public final class RewardRecords extends EventConfig {
	
	public RewardRecords(ConfigStore store, FlowFactory factory) {
		super(store, factory);
	}
	
	private static Set toSet(Object[] x) {
		Set result = new HashSet();
		for (Object y : x) {
			result.add(y);
		}
		return result;
	}

	/**
	 * Since the source is a Set, ArrayList.remove(Object) drops the single equal element, if any;
	 * the array is rewritten either way.
	 */
	private static Long[] excludeId(Long id, Set st) {
		java.util.ArrayList al = new java.util.ArrayList(st);
		al.remove(id);
		Long[] result = new Long[al.size()];
		result = (Long[]) al.toArray(result);
		return result;
	}
	
	@Override
	public final JSONObject toJson() {
		return null;
	}

	public final void addIgnored(long id) {
		store.appendToArray("completion_ids_ignored", (Long) id);
	}

	public final void removeIssued(Long id) {
		Long[] set = excludeId(id, getIssued());
		store.putArray("completion_ids_issued", set);
	}
	
	public final void removeIgnored(Long id) {
		Long[] set = excludeId(id, getIgnored());
		store.putArray("completion_ids_ignored", set);
	}
	
	@Override
	public final EventConfig copy() {
		// Returns the same result as createCopy, typed as EventConfig for callers such as
		// OffersApiScope.
		return createCopy();
	}
	
	public final Set loadFlows() {
		// Announced ids; an absent key gives an empty set.
		return toSet(store.getArray("completion_ids_announced", new Long[0], Long.class));
	}

	public final Set getIssued() {
		return toSet(store.getArray("completion_ids_issued", new Long[0], Long.class));
	}

	public final Set getIgnored() {
		return toSet(store.getArray("completion_ids_ignored", new Long[0], Long.class));
	}
		
	public final RewardRecords createCopy() {
		return new RewardRecords(store.mergedWith(null), getFlowFactory());
	}
}

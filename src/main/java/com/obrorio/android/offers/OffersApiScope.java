/*
 * Keeps the subflow definitions from the "offers_api" asset in step with a private map of event
 * configurations. The constructor subscribes to that asset and then runs the update handler
 * itself, so an asset that is already present is parsed before any flows exist. setFlows later
 * supplies the event map and pushes the parsed offers into it. After that, each asset update
 * rebuilds an events/flows/subflows JSON tree and writes it into the OFFERS_API_CONFIG scope of
 * the ConfigManager. The constructor and the update handler both assert that they run on the
 * TaskQueue thread.
 */
package com.obrorio.android.offers;

import com.obrorio.android.asset.AssetManager;
import com.obrorio.android.config.ConfigManager;
import com.obrorio.android.flow.EventConfig;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.TaskQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class OffersApiScope implements AssetManager.AssetListener {
	private ConfigManager configWriter;
	private AssetManager config;
	private ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);
	/**
	 * Holds the asset's updated-on stamp, or -1 when the asset manager returns null for it; a
	 * failed parse leaves the old value.
	 */
	private long version = -1;
	/**
	 * The object under "offers" in the asset, keyed by flow key; it is null until a parse succeeds
	 * and is an empty object when the key is absent.
	 */
	private JSONObject offers;
	/**
	 * Maps event name to the EventConfig kept by setFlows; it is null until that call, which
	 * blocks both sync paths.
	 */
	private HashMap flows;

	public OffersApiScope(ConfigManager cfg, AssetManager config) {
		TaskQueue.getInstance().checkThread();
		this.configWriter = cfg;
		this.config = config;
		log.debug("created");
		config.subscribeOnAssetUpdated("offers_api", this);
		onAssetUpdated("offers_api");
	}

	private void syncWithConfig() {
		// Needs both the flow map and parsed offers; until both exist there is nothing to match.
		if (flows == null || offers == null) return;
		log.debug("syncWithConfig");
		Iterator it = flows.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			EventConfig config = (EventConfig) pairs.getValue();
			Set keys = config.getFlowKeys();
			Iterator it2 = keys.iterator();
			while (it2.hasNext()) {
				String vic = (String) it2.next();
				// A flow key found in offers gets its subflows replaced, and an absent key has
				// them cleared, so subflows from an earlier asset don't linger.
				JSONObject subflows = offers.optJSONObject(vic);
				if (subflows != null) {
					if (config != null && config.getFlow(vic) != null) {
						config.getFlow(vic).setSubflows(subflows);
					}
				} else {
					if (config != null && config.getFlow(vic) != null) {
						config.getFlow(vic).clearSubflows();
					}
				}
			}
		}
	}

	@Override
	public final void onAssetUpdated(String key) {
		TaskQueue.getInstance().checkThread();
		log.debug("on updated " + this);
		// A missing asset leaves offers as it was, but the rebuild below still runs if earlier
		// offers and flows exist.
		if (config.getAssetBytes(key) != null) {
			String orfanBytes = new String(config.getAssetBytes(key));
			try {
				JSONObject o = new JSONObject(orfanBytes);
				log.logValue("offersApiResult(parsed)", o);
				JSONObject subflows = o.optJSONObject("offers");
				Long scopeVersion = config.getAssetUpdatedOn("offers_api");
				version = scopeVersion == null ? -1 : scopeVersion;
				if (subflows == null) {
					log.debug("no subflows");
					offers = new JSONObject();
				} else {
					offers = subflows;
				}
			} catch (JSONException e) {
				log.error("parsing failed");
				log.logError(e);
			}
		} else {
			log.verbose("empty");
		}				
		if (flows != null && offers != null) {
			log.debug("Rebuilding offers api scope, reset configuration scope");
			try {
				JSONObject jso = new JSONObject();
				JSONObject eventNode = new JSONObject();
				jso.put("events", eventNode);
				Iterator it = flows.keySet().iterator();
				while (it.hasNext()) {
					String event = (String) it.next();
					EventConfig config = (EventConfig) flows.get(event);
					if (config != null) {
						JSONObject v = new JSONObject();
						JSONObject vv = new JSONObject();
						eventNode.put(event, v);
						v.put("flows", vv);
						Set vics = config.getFlowKeys();
						Iterator it2 = vics.iterator();
						while (it2.hasNext()) {
							String vic = (String) it2.next();
							JSONObject vk = new JSONObject();
							
							JSONObject subflows = offers.optJSONObject(vic);
							// The live config only gets its subflows cleared here; the offers go
							// into the JSON tree instead. For example, flow key "a" with offers
							// {"a":{...}} yields events.E.flows.a.subflows equal to that object,
							// while a key with no offers gets no entry.
							if (config.getFlow(vic) != null) {
								config.getFlow(vic).clearSubflows();
								if (subflows != null) {
									log.debug(" * " + event + ", vic: " + vic + ", subflows : " + String.valueOf(subflows.names()));
									vv.put(vic, vk);
									vk.put("subflows", subflows);
								} else {
									log.debug(" * " + event + ", vic: " + vic + ", NO SUBFLOWS");
								}
							}
						}
					}
				}
				// Replaces the whole scope; an event whose flows have no offers still appears,
				// with an empty flows object.
				configWriter.updateScope(ConfigManager.Scope.OFFERS_API_CONFIG, jso);
			} catch (JSONException e) { 
				log.logError(e);
			}
						
		}
	}
	
	public final void setFlows(HashMap flows) {
		// Builds a new map holding the result of copy() for each entry, so this scope does not
		// keep the caller's map; a null argument throws.
		this.flows = new HashMap();
		Iterator it = flows.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			EventConfig config = (EventConfig) pairs.getValue();
			EventConfig configCopy = config.copy();
			this.flows.put(pairs.getKey(), configCopy);
		}
		syncWithConfig();
	}
}

/*
 * Reads a flow's settings from a ConfigStore. The ack and impression URLs under
 * container_config.urls, and the optional AdColony and HyprMX blocks under third_party_sdks, are
 * built once in the constructor; other values are read from the store on each call. Video trailer
 * subflows are looked up lazily and cached per index, and setSubflows and clearSubflows change the
 * store and drop that cache. The subflow methods call TaskQueue's checkThread before touching the
 * cache.
 */
package com.obrorio.android.flows;

import com.obrorio.android.SettingsMap;
import com.obrorio.android.adcolony.AdColonyConfig;
import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.config.UrlConfig;
import com.obrorio.android.hyprmx.HyprMxConfig;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.videocache.VideoConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlowConfig extends ConfigNode {
	enum FlowType {
		FULLSCREEN("fullscreen"), POPUP("popup"), VIDEO("video"), ADCOLONY("adcolony"), HYPRMX("hyprmx");
		
		private String value;
		FlowType(String value) {
			this.value = value;
		}
		
		/**
		 * Matches the container string exactly; an unknown or null value gives null, which
		 * FlowFactory.create turns into no flow.
		 */
		static FlowType fromValue(String value) {
			for (FlowType flowType : FlowType
					.values() ) {
				if (flowType.value.equals(value)) {
					return flowType;
				}
			}
			return null;
		}
	}
	private UrlConfig ackUrl;
	private UrlConfig impressionUrl;
	private AdColonyConfig adColonyConfig;
	private HyprMxConfig hyprMxConfig;
	private Map subflows = new HashMap();


	public FlowConfig(ConfigStore store) {
		super(store);
		// container_config and urls are read with an empty-object default, while ack uses a null
		// default, so a missing ack entry leaves ackUrl null.
		ConfigStore ackStore = this.store.getChild("container_config", "{}")
				.getChild("urls", "{}").getChild("ack", null);
		if (ackStore != null) {
			ackUrl = new UrlConfig(ackStore);
		}
		ConfigStore impressionStore = this.store.getChild("container_config", "{}")
				.getChild("urls", "{}").getChild("impression", null);
		if (impressionStore != null) {
			impressionUrl = new UrlConfig(impressionStore);
		}

		// Each third-party config stays null unless its own block is present.
		ConfigStore thirdPartySdksStore = this.store.getChild("third_party_sdks", null);
		if (thirdPartySdksStore !=null) {
			ConfigStore adColonyStore = thirdPartySdksStore.getChild("adcolony", null);
			if (adColonyStore != null) {
				adColonyConfig = new AdColonyConfig(adColonyStore);
			}

			ConfigStore hyprMxStore = thirdPartySdksStore.getChild("hyprmx", null);
			if (hyprMxStore != null) {
				hyprMxConfig = new HyprMxConfig(hyprMxStore);
			}
		}
	}

	public final UrlConfig getAckUrl() {
		return ackUrl;
	}

	/**
	 * Falls back to the string undefined when vic is absent.
	 */
	public final String getVic() {
		return store.getString("vic", "undefined");
	}

	/**
	 * Gives null rather than an empty map when mobile_display_info is absent.
	 */
	public final SettingsMap getMobileDisplayInfo() {
		if (store.has("mobile_display_info")) {
			return new SettingsMap(store.getChild("mobile_display_info", "{}"));
		} else {
			return null;
		}
	}

	public final AdColonyConfig getAdColonyConfig() {
		return adColonyConfig;
	}

	public final HyprMxConfig getHyprMxConfig() {
        return hyprMxConfig;
    }

	/**
	 * A missing ttl reads as 0.
	 */
	public final Integer getTtl() {
		return store.getInteger("ttl", 0);
	}

	public final FlowType getFlowType() {
		return FlowType.fromValue(store.getString("container", (String)null));
	}

	/**
	 * Looks first in the cache, then walks subflows, the index, offer_rotation and
	 * video_trailer_data; a missing step anywhere gives null. E.g. for index 2 with no
	 * offer_rotation, null is cached under 2, and later calls return it from the cache without
	 * walking the store again.
	 */
	public final VideoConfig getSubflow(String index) {
		TaskQueue.getInstance().checkThread();

		if (subflows.containsKey(index)) {
			return (VideoConfig) subflows.get(index);
		}

		// remember the lookup even when no subflow is found
		subflows.put(index, null);

		VideoConfig subflow = null;
		ConfigStore subflowsStore = store.getChild("subflows", null);
		if (subflowsStore != null) {
			ConfigStore flow = subflowsStore.getChild(
					index, null);
			if (flow != null) {
				ConfigStore poolRotationStore = flow.getChild("offer_rotation",
						null);
				if (poolRotationStore != null) {
					ConfigStore trailerStore = poolRotationStore.getChild(
							"video_trailer_data", null);
					if (trailerStore != null) {
						subflow = new VideoConfig(trailerStore);
						subflows.put(
								index, subflow);
					}
				}
			}
		}

		return subflow;
	}

	/**
	 * Replacing the map drops every cached entry, including cached nulls, so no lookup made
	 * against the old subflows JSON is served again.
	 */
	public final void setSubflows(JSONObject subflowsJson) {
		TaskQueue.getInstance().checkThread();
		store.put("subflows", subflowsJson);
		subflows = new HashMap();
	}

	/**
	 * Same cache reset as setSubflows, so earlier lookups are forgotten once the subflows entry is
	 * removed.
	 */
	public final void clearSubflows() {
		TaskQueue.getInstance().checkThread();
		store.remove("subflows");
		subflows = new HashMap();
	}

	@Override
	public final JSONObject toJson() {
		return null;
	}
}

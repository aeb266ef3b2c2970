/*
 * Extends the base flow config with flow and navbar URL configs under container_config.urls. These
 * are built eagerly with empty-object defaults, so neither getter returns null, and the raw
 * container_config is also available as JSON text.
 */
package com.obrorio.android.flows;

import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.config.UrlConfig;

public class FullscreenConfig extends FlowConfig {
	public enum Orientation {
		PORTRAIT("portrait"),
		LANDSCAPE("landscape"),
		;

		private String value;
		Orientation(String value) {
			this.value = value;
		}

		/**
		 * The match is exact and case-sensitive; anything else, including null, gives null, and
		 * WebFlow then leaves the orientation off the intent.
		 */
		public static Orientation fromValue(String value) {
			for (Orientation orientation : Orientation.values()) {
				if (orientation.value.equals(value)) {
					return orientation;
				}
			}
			return null;
		}

		public final String getValue() {
			return value;
		}
	}

	private UrlConfig flowUrl;
	private UrlConfig navBarUrl;

	public FullscreenConfig(ConfigStore store) {
		super(store);

		ConfigStore containerConfigUrls = store.getChild("container_config",
				"{}").getChild("urls", "{}");
		ConfigStore flowJs = containerConfigUrls.getChild("flow", "{}");
		ConfigStore navbarJs = containerConfigUrls.getChild("navbar", "{}");

		flowUrl = new UrlConfig(flowJs);
		navBarUrl = new UrlConfig(navbarJs);
	}

	public final UrlConfig getFlowUrl() {
		return flowUrl;
	}

	public final UrlConfig getNavBarUrl() {
		return navBarUrl;
	}

	/**
	 * Read again on each call; a missing container_config serializes its empty-object default.
	 */
	public final String getContainerConfig(){
		return this.store.getChild("container_config", "{}").toJsonString();
	}
}

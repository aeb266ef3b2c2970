/*
 * Carries the SDK version, device id, MAC address and params of one offer; only params can be read
 * back.
 */
package net.evlara.android.core.ad.model.record;

import java.io.Serializable;

/**
 * What the offer service needs to credit one offer: the SDK, the device and the offer's encoded
 * parameters.
 */
public class AdItem implements Serializable {

	private String sdkVersion;
	private String deviceId;
	private String macAddress;
	private String params;

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getParams() {
		return params;
	}

	/** A second tracking key for the event code; this item has none. */
	public String getKey(int code) {
		// Null for every code.
		return null;
	}

	public boolean isValid() {
		// Valid only with non-empty params: null or "" fails, while "a" passes.
		return params != null && params.length() > 0;
	}
}

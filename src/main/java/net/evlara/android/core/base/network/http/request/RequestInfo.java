/*
 * Plain holder for the values a report needs. Only the enabled flag can be read back here.
 */
package net.evlara.android.core.base.network.http.request;

import java.util.Map;

/**
 * Describes a request for the SDK's follow-up report: its module, action and codes, and whether a
 * report may be sent at all.
 */
public class RequestInfo {

	private int code;
	private String category;
	private String action;
	private String module;
	private int version;
	private String path;
	private String body;
	private int timeout;
	private String channel;
	private Map headers;
	/**
	 * Starts false, so isEnabled returns false until setConfig(true) is called.
	 */
	private boolean enabled;

	public void setCode(int code) {
		this.code = code;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setHeaders(Map headers) {
		this.headers = headers;
	}

	/**
	 * Despite its name, this setter only sets the flag that isEnabled returns.
	 */
	public void setConfig(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}

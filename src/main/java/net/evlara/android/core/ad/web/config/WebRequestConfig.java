/*
 * Holds a background page's settings. Type and version are fixed at construction, while mode and
 * url are set afterwards.
 */
package net.evlara.android.core.ad.web.config;

/** The page a background browser loads: its type, version, mode and url. */
public class WebRequestConfig {

	private final int type;
	private final int version;
	private int mode;
	/**
	 * Null until setUrl is called.
	 */
	private String url;

	public WebRequestConfig(int type, int version) {
		this.type = type;
		this.version = version;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

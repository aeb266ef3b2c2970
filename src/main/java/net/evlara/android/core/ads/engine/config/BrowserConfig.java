/*
 * Serializable settings for one AdBrowser page: the url, flag bits for the navigation bar, title
 * bar and full screen, the close button corner, and a title style. Several getters return fixed
 * values: null post data, user agent and referer; request method 1; page type and callback id 0.
 */
package net.evlara.android.core.ads.engine.config;

import java.io.Serializable;

/**
 * What AdBrowser opens and how it is dressed, handed to it as an Intent extra.
 */
public class BrowserConfig implements Serializable {

	/** Bits of getFlags(): a navigation bar, a title bar, full screen. */
	public static final int FLAG_NAVIGATION = 0x08, FLAG_TITLE = 0x10, FLAG_FULLSCREEN = 0x20;

	/**
	 * Serializable so it can travel inside the config as part of an Intent extra. showTitle
	 * defaults to true.
	 */
	public static class TitleStyle implements Serializable {
		public boolean showTitle = true;
	}

	private final String url;
	private final int flags;
	private final int closeButtonPosition;
	/**
	 * Every config gets its own TitleStyle, and getTitleStyle returns that same object, so changes
	 * made through it stay with this config.
	 */
	private final TitleStyle titleStyle = new TitleStyle();

	/** closeButtonPosition: 1 top left, 2 bottom left, 3 top right, 4 bottom right, else none. */
	public BrowserConfig(String url, int flags, int closeButtonPosition) {
		this.url = url;
		this.flags = flags;
		this.closeButtonPosition = closeButtonPosition;
	}

	public String getUrl() {
		return url;
	}

	public String getPostData() {
		return null;
	}

	/** 1 GET, 2 POST. */
	public int getRequestMethod() {
		// Always 1, so as shown every config reports GET.
		return 1;
	}

	public int getFlags() {
		return flags;
	}

	public int getCloseButtonPosition() {
		return closeButtonPosition;
	}

	public TitleStyle getTitleStyle() {
		return titleStyle;
	}

	public String getUserAgent() {
		return null;
	}

	public String getReferer() {
		return null;
	}

	public int getPageType() {
		return 0;
	}

	public int getCallbackId() {
		return 0;
	}
}

/*
 * Holds the data of one pending offer app, keyed by package name, and converts it to and from JSON
 * so that AdTaskStore can keep it across restarts. Only the item's params survive the round trip.
 * The caller-defined extra is rebuilt through the ExtraFactoryBase given at construction. The key
 * is not in the JSON, because the store uses it as the preference name.
 */
package net.evlara.android.core.ad.data.task;

import org.json.JSONException;
import org.json.JSONObject;

import net.evlara.android.core.ad.model.record.AdItem;

/**
 * A downloaded offer app waiting to be installed, keyed by its package name.
 */
public class AdTask {

	private final String key;
	/**
	 * May be null; a stored extra is then not restored.
	 */
	private final ExtraFactoryBase factory;
	private AdItem item;
	private String title;
	private String notEnoughTips;
	private long startTime;
	private int signin;
	private String appName;
	private long timeLimit;
	private String launchUri;
	private String filePath;
	private TaskExtra extra;

	public AdTask(String key, ExtraFactoryBase factory) {
		this.key = key;
		this.factory = factory;
	}

	public String getKey() {
		return key;
	}

	public AdItem getItem() {
		return item;
	}

	public void setItem(AdItem item) {
		this.item = item;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotEnoughTips() {
		return notEnoughTips;
	}

	public void setNotEnoughTips(String notEnoughTips) {
		this.notEnoughTips = notEnoughTips;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSignin(int signin) {
		this.signin = signin;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/** How long the app must be used to complete the offer, in ms; 0 for none. */
	public long getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(long timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getLaunchUri() {
		return launchUri;
	}

	public void setLaunchUri(String launchUri) {
		this.launchUri = launchUri;
	}

	/** The downloaded apk, deleted once the app is installed. */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public TaskExtra getExtra() {
		return extra;
	}

	public void setExtra(TaskExtra extra) {
		this.extra = extra;
	}

	/**
	 * Fixed defaults that a subclass may override: no auto-launch, no install url, and openable.
	 */
	public boolean isAutoLaunch() {
		return false;
	}

	/** The tip shown after the install; none by default. */
	public String getInstallUrl() {
		return null;
	}

	/** The installed app is opened, so its use can be timed. */
	public boolean isOpenable() {
		return true;
	}

	JSONObject toJson() throws JSONException {
		// org.json drops a name that is put with null, so null fields are absent from the output.
		JSONObject json = new JSONObject();
		// Only params is kept from the item; its other AdItem fields are lost.
		json.put("params", item == null ? null : item.getParams());
		json.put("title", title);
		json.put("tips", notEnoughTips);
		json.put("start", startTime);
		json.put("signin", signin);
		json.put("appName", appName);
		// Numbers are always written, e.g. a 60000 ms limit becomes "timeLimit":60000.
		json.put("timeLimit", timeLimit);
		json.put("launchUri", launchUri);
		json.put("file", filePath);
		json.put("extra", extra == null ? null : extra.toJson());
		return json;
	}

	void fromJson(JSONObject json) {
		// An absent params name leaves item null; a present one yields an AdItem that holds only
		// params.
		if (json.has("params")) {
			item = new AdItem();
			item.setParams(json.optString("params"));
		}
		// Missing strings come back null and missing numbers come back 0, which matches what
		// toJson left out.
		title = json.optString("title", null);
		notEnoughTips = json.optString("tips", null);
		startTime = json.optLong("start");
		signin = json.optInt("signin");
		appName = json.optString("appName", null);
		timeLimit = json.optLong("timeLimit");
		launchUri = json.optString("launchUri", null);
		filePath = json.optString("file", null);
		// extra is replaced only when a factory exists and the JSON has an extra object; otherwise
		// the field keeps its earlier value.
		if (factory != null && json.optJSONObject("extra") != null) {
			extra = factory.createExtra();
			extra.fromJson(json.optJSONObject("extra"));
		}
	}
}

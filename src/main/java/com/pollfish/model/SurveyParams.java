/*
 * Holds the device, app and survey-session details for one request context. The constructor reads
 * most device fields once from PollfishDeviceInfo and combines them with the caller's API key,
 * test mode, position, request type and skip flag. After construction, only the session and survey
 * state can change through setters: user id and data, session token, config, custom key and value,
 * the survey arrays, paused and enabled. The getters turn some values into text: booleans become
 * "true"/"false", and screen sides become their pixel count or "unknown". Only the pending-survey
 * array goes through the lock.
 */
package com.pollfish.model;

import android.app.Activity;
import android.graphics.Point;

import com.pollfish.constants.Position;
import com.pollfish.util.PollfishDeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyParams {
	
	private String apiKey;
	private String publisherId;
	private String deviceId;
	private String deviceToken;
	private String advertiserId;
	private String sdkVersion;
	private String sessionCount;
	private String imei;
	private String macAddress;
	private int orientation;
	private String manufacturer;
	private String deviceName;
	private String deviceModel;
	private String connectionType;
	private String packageName;
	private String carrier;
	private String networkType;
	private String deviceHash;
	private String screenDensity;
	private String screenSize;
	private String timezone;
	private String ipAddress;
	private String networkInfo;
	private JSONObject deviceInfo;
	private String country_code;
	private String language;
	private JSONObject config;
	private String customKey;
	private String customValue;
    
	private Point screenResolution;
	private String userAgent;
	private boolean tablet;
	private String userId;
	/**
	 * Starts as null, and no method in this class reads it or assigns it.
	 */
	private String release_id = null;
	private String sessionToken;
	private String userData;
	/**
	 * Boxed rather than primitive, so it stays null when the constructor returns early for a null
	 * activity; otherwise it starts as true.
	 */
	private Boolean enabled;
	private JSONArray surveys = null;
	private JSONArray availableSurveys = null;
	private JSONArray pendingSurveys;
	private JSONArray recentSurveys;
	private boolean paused = false;
	/**
	 * Private monitor used only by getPendingSurveys and setPendingSurveys; every other field is
	 * read and written without it.
	 */
	private Object lock = new Object();
	private boolean testMode;
	private boolean allowSkip;
	private Position position;
	private int requestType;
	
	public int getRequestType(){
		return requestType;
	}
	
	public JSONArray getRecentSurveys(){
		return recentSurveys;
	}
	
	public String getTablet(){
		// Gives the text form of the flag, "true" or "false", rather than the boolean.
		return String.valueOf(tablet);
	}
	
	public String getUserId(){
		return userId;
	}
	
	public String getAdvertiserId(){
		return this.advertiserId;
	}
	
	public String getDeviceToken(){
		return this.deviceToken;
	}
	
	public String getUserData(){
		return userData;
	}
	
	public Boolean getEnabled(){
		return enabled;
	}
	
	public String getDeviceHash(){
		return this.deviceHash;
	}
	
	public JSONArray getAvailableSurveys(){
		return availableSurveys;
	}
	
	public String getUserAgent(){
		return this.userAgent;
	}
	
	public JSONObject getConfig(){
		return config;
	}
	
	public String getPublisherId(){
		return this.publisherId;
	}
	
	public String getSessionToken(){
		return this.sessionToken;
	}

	public int getOrientation(){
		return orientation;
	}
	
	public String getCustomKey() {
		return customKey;
	}

	public String getCustomValue() {
		return customValue;
	}
	
	public String getCountryCode(){
		return country_code;
	}
	
	public String getLanguage(){
		return this.language;
	}
	
	public String getDeviceId(){
		return deviceId;
	}

	/**
	 * Returns the same array reference the setter stored, so changes made through that reference
	 * after the lock is released are not guarded.
	 */
	public JSONArray getPendingSurveys(){
		synchronized (lock) {
			return pendingSurveys;
		}
	}

	public boolean getPaused(){
		return paused;
	}
	
	public String getApiKey(){
		return apiKey;
	}
	
	public void setEnabled(Boolean enabled){
		this.enabled = enabled;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public void setSurveys(JSONArray jsonArray){
		surveys = jsonArray;
	}
	
	public void setConfig(JSONObject jsonObject){
		config = jsonObject;
	}
	
	public void setPaused(boolean paused){
		this.paused = paused;
	}

	public void setRecentSurveys(JSONArray jsonArray){
		this.recentSurveys = jsonArray;
	}
	
	public void setUserData(String userData){
		this.userData = userData;
	}
	
	public String getSdkVersion(){
		return sdkVersion;
	}
	
	public void setAvailableSurveys(JSONArray jsonArray){
		this.availableSurveys = jsonArray;
	}

	public void setPublisherId(String publisherId){
		this.publisherId = publisherId;
	}

    public String getDeviceModel(){
        return deviceModel;
    }

	public void setPendingSurveys(JSONArray jsonArray){
		synchronized (lock) {
			pendingSurveys = jsonArray;
		}
	}
	
	public void setSessionToken(String session_token){
		this.sessionToken = session_token;
	}

	public String getImei(){
		return this.imei;
	}

    public void setCustomKey(String customKey){
        this.customKey = customKey;
    }

	public String getMacAddress(){
		return this.macAddress;
	}

    public void setCustomValue(String customValue){
        this.customValue = customValue;
    }

	public String getSessionCount(){
		return this.sessionCount;
	}

	public String getManufacturer(){
		return this.manufacturer;
	}

	public String getDeviceName(){
		return this.deviceName;
	}
	
	public String getConnectionType(){
		return this.connectionType;
	}
	
	public String getPackageName(){
		return this.packageName;
	}
	
	public JSONArray getSurveys(){
		return surveys;
	}
	
	public String getCarrier(){
		return this.carrier;
	}
	
	public String getNetworkType(){
		return this.networkType;
	}
	
	public String getScreenDensity(){
		return this.screenDensity;
	}
	
	public String getScreenSize(){
		return this.screenSize;
	}
	
	public String getTimezone(){
		return this.timezone;
	}
	
	public String getIpAddress(){
		return this.ipAddress;
	}
	
	public String getNetworkInfo(){
		return this.networkInfo;
	}
	
	public JSONObject getDeviceInfo(){
		return this.deviceInfo;
	}

	public Point getScreenResolution(){
		return this.screenResolution;
	}

	/**
	 * If the resolution is null, because the constructor returned early or the helper gave none,
	 * this returns "unknown"; for a 1080x1920 point it returns "1920".
	 */
	public String getScreenHeight(){
		if (screenResolution != null)
			return String.valueOf(screenResolution.y);
		return "unknown";
	}

	/**
	 * Same rule as getScreenHeight but uses x, so the same 1080x1920 point gives "1080".
	 */
	public String getScreenWidth(){
		if (screenResolution != null)
			return String.valueOf(screenResolution.x);
		return "unknown";
	}
	
	public String getTestMode(){
		// Like getTablet, this returns the flag as text, so callers that need a boolean must parse
		// it.
		return String.valueOf(testMode);
	}
	
	public boolean getAllowSkip(){
		return this.allowSkip;
	}
	
	public Position getPosition(){
		return this.position;
	}
	
	/**
	 * Fills every device field in a single pass from the given activity; the caller's options are
	 * copied unchanged.
	 */
	public SurveyParams(Activity activity, String apiKey, boolean testMode, Position position, int requestType, boolean allowSkip){
		
		// With no activity nothing is gathered. Object references stay null, enabled stays null,
		// paused stays false, and the other primitives stay 0 or false.
		if (activity == null) {
			return;
		}
		
		userData = null;
		enabled = true;
		this.apiKey = apiKey;
		this.deviceId = PollfishDeviceInfo.getDeviceId(activity);
		// The SDK version is a fixed value stored as text, not read from the device.
		this.sdkVersion = String.valueOf(12);
		this.deviceModel = PollfishDeviceInfo.getDeviceModel();
		this.imei = PollfishDeviceInfo.getImei(activity);
		this.macAddress = PollfishDeviceInfo.getMacAddress(activity);
		// The session count always starts as "0", and this class has no setter that changes it.
		this.sessionCount = "0";
		this.orientation = PollfishDeviceInfo.getOrientation(activity);
		this.manufacturer = PollfishDeviceInfo.getManufacturer();
		this.deviceName = PollfishDeviceInfo.getDeviceName();
		this.connectionType = PollfishDeviceInfo.getConnectionType();
		this.packageName = PollfishDeviceInfo.getPackageName(activity);
		this.carrier = PollfishDeviceInfo.getCarrier(activity);
		this.networkType = PollfishDeviceInfo.getNetworkType(activity);
		this.deviceHash = PollfishDeviceInfo.getDeviceHash(activity);
		this.screenDensity = PollfishDeviceInfo.getScreenDensity(activity);
		this.screenSize = PollfishDeviceInfo.getScreenSize(activity);
		this.timezone = PollfishDeviceInfo.getTimezone(activity);
		this.ipAddress = PollfishDeviceInfo.getIpAddress(activity);
		this.networkInfo = PollfishDeviceInfo.getNetworkInfo(activity);
		this.deviceInfo = PollfishDeviceInfo.getDeviceInfo(activity);
		this.advertiserId = PollfishDeviceInfo.getAdvertiserId(activity);
		this.deviceToken = PollfishDeviceInfo.getDeviceToken(activity);
		this.screenResolution = PollfishDeviceInfo.getScreenResolution(activity);
		this.userAgent = PollfishDeviceInfo.getUserAgent();
		this.country_code = PollfishDeviceInfo.getCountryCode();
		this.language = PollfishDeviceInfo.getLanguage();
		this.testMode = testMode;
		this.allowSkip = allowSkip;
		this.position = position;
		this.requestType = requestType;
		// Tablet detection is the last step. Its result is read only as text through getTablet.
		this.tablet = PollfishDeviceInfo.isTablet(activity);
	}

}

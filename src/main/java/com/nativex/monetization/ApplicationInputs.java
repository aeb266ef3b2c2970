package com.nativex.monetization;

/**
 * A class to store the required inputs sent from the user application
 *
 */

public class ApplicationInputs {
	
	/**
	 * Unlike the other fields, appId starts as null rather than "", so getAppId returns null until
	 * a setter runs.
	 */
	private String appId = null;
	private String applicationName = "";
	private String packageName = "";
	private String publisherUserId = "";
	
	/**
	 * appId getter 
	 * @return appId
	 */
	public String getAppId(){
		return appId;
	}
	
	/**
	 * applicationName getter
	 * @return applicationName
	 */
	public String getApplicationName(){
		return applicationName;
	}
	
	/**
	 * packageName getter
	 * @return packageName
	 */
	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * publisherUserId getter
	 * @return publisherUserId 
	 */
	public String getPublisherUserId() {
		return publisherUserId;
	}
	
	/**
	 * appId setter
	 * @param appId
	 */
	public void setAppId(String appId){
	    // No check is made, so null or "" is stored as given.
	    this.appId = appId;
	}
	
	/**
	 * appId setter
	 * @param appId as int
	 */
	public void setAppId(int appId){
	    // Stores the decimal text of the number, e.g. 1234 becomes "1234" and -5 becomes "-5".
	    this.appId = Integer.toString(appId);
	}
	
	/**
	 * applicationName setter
	 * @param applicationName
	 */
	public void setApplicationName(String applicationName) {
		// A null argument replaces the "" default, so getters can return null afterwards.
		this.applicationName = applicationName;
	}
	
	/**
	 * packageName setter
	 * @param packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	/**
	 * publisherUserId setter
	 * @param publisherUserId
	 */
	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}
}

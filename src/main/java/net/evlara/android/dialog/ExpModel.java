/*
 * Holds one app's record as a serializable bean: package and app name, a wadid string, install,
 * last-open and exp times, a running status, a tips string and a sign-in action. Each field has a
 * plain getter and setter with no checks, so a string field can hold null and a number field can
 * hold any value, negative ones included.
 */
package net.evlara.android.dialog;

import java.io.Serializable;

public class ExpModel implements Serializable {
	private String packageName;
	private String appName;
	private String wadid;
	private long installedTime;
	private long lastOpenTime;
	private int runningStatus;
	private long expTime;
	private String expNotEnoughTips;
	private int signinAction;

	/**
	 * signinAction is set to 0 explicitly; the other fields keep Java defaults, null for strings
	 * and 0 for numbers.
	 */
	public ExpModel() {
		signinAction = 0;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setRunningStatus(int runningStatus) {
		this.runningStatus = runningStatus;
	}

	public void setInstalledTime(long installedTime) {
		this.installedTime = installedTime;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setSigninAction(int signinAction) {
		this.signinAction = signinAction;
	}

	public void setLastOpenTime(long lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getWadid() {
		return wadid;
	}

	public void setExpTime(long expTime) {
		this.expTime = expTime;
	}

	public void setWadid(String wadid) {
		this.wadid = wadid;
	}

	public long getInstalledTime() {
		return installedTime;
	}

	public void setExpNotEnoughTips(String expNotEnoughTips) {
		this.expNotEnoughTips = expNotEnoughTips;
	}

	public long getLastOpenTime() {
		return lastOpenTime;
	}

	public long getExpTime() {
		return expTime;
	}

	public String getExpNotEnoughTips() {
		return expNotEnoughTips;
	}

	public int getRunningStatus() {
		return runningStatus;
	}

	public int getSigninAction() {
		return signinAction;
	}

	/**
	 * Builds a multi-line dump with one field per line, the labels marking the three time fields
	 * as milliseconds; a null string prints as "null", and if anything throws, Object's
	 * class-and-hash form is returned instead.
	 */
	@Override
	public String toString() {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("ExpModel [\n");
			sb.append("  mPkgName=").append(packageName).append('\n');
			sb.append("  mAppName=").append(appName).append('\n');
			sb.append("  mWadid=").append(wadid).append('\n');
			sb.append("  mInstalledTime_ms=").append(installedTime).append('\n');
			sb.append("  mLastOpenTime_ms=").append(lastOpenTime).append('\n');
			sb.append("  mRunningStatus=").append(runningStatus).append('\n');
			sb.append("  mExpTime_ms=").append(expTime).append('\n');
			sb.append("  mExpNotEnoughTips=").append(expNotEnoughTips).append('\n');
			sb.append("  mSigninAction=").append(signinAction).append('\n');
			sb.append(']');

			return sb.toString();
		} catch (Throwable e) {
			return super.toString();
		}
	}
}

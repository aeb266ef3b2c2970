/*
 * Holds three enums, each with one static field: init progress, whether an ad is showing, and
 * connection type. They start at NOT_STARTED, NOT_SHOWING_AD and DISCONNECTED.
 */
package com.weltaren;

/**
 * Process-wide SDK state shared by every caller through static fields.
 */
public class SdkState {

	public enum ShowState {
		SHOWING_AD,
		NOT_SHOWING_AD
	}

	public enum InitStatus {
		NOT_STARTED,
		IN_PROGRESS,
		FAILED,
		SUCCESSFUL
	}

	public enum ConnectionType {
		DISCONNECTED,
		WIFI,
		CELLULAR,
		WALLED_GARDEN
	}

	/**
	 * Weltaren.initSdk sets this to IN_PROGRESS before it loads the config.
	 */
	public static InitStatus initStatus = InitStatus.NOT_STARTED;
	/**
	 * One value for the whole process, so at most one ad is marked as showing at a time.
	 */
	public static ShowState showState = ShowState.NOT_SHOWING_AD; // state of the
																	// show/popup
																	// ad is
																	// being
																	// shown
	public static ConnectionType connectionType = ConnectionType.DISCONNECTED;
}

/*
 * A mutable value of one tracking record, its event type, offer key and time, as TrackingStore
 * reads and writes it.
 */
package net.evlara.android.storage2;

/** When the server saw an event of an offer: type 1 install began, 2 the action. */
class TrackingRecord {

	private int type;
	private String key;
	private long time;

	void setType(int type) {
		this.type = type;
	}

	int getType() {
		return type;
	}

	void setKey(String key) {
		this.key = key;
	}

	String getKey() {
		return key;
	}

	void setTime(long time) {
		this.time = time;
	}

	long getTime() {
		return time;
	}
}

/*
 * PollFish.customInit calls this when the request id is null or empty.
 */
package com.pollfish.interfaces;

public interface PollfishUserNotEligibleListener {
	void onUserNotEligible();
}

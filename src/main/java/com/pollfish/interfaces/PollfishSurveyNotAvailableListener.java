/*
 * PollFish.customInit calls this when no survey panel could be built.
 */
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {
	void onPollfishSurveyNotAvailable();
}

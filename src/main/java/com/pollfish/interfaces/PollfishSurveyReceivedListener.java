/*
 * PollFish.customInit calls this with false and 0 once a panel is built.
 */
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
	void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice);
}

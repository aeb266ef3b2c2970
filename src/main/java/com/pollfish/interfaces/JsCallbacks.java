/*
 * Groups the callback contracts that deliver survey, screen, result and answer events to
 * implementers, plus the web view bridge contract. Each nested interface is single-purpose except
 * the bridge.
 */
package com.pollfish.interfaces;

import java.util.HashMap;

import org.json.JSONArray;

import com.pollfish.model.DeviceInfo;
import com.pollfish.model.SurveyError;
import com.pollfish.model.SurveyResult;
import com.pollfish.model.UserAnswer;
import com.pollfish.events.ScreenEvent;

public interface JsCallbacks {

    interface ScreenEventCallback {
        void onScreenEvent(ScreenEvent event);
    }

    interface SurveyEventListener {
        /**
         * Survey data arrives as a raw JSON array, and parsing it is left to the implementer.
         */
        void onSurveyData(JSONArray json);
        void onSurveyError(SurveyError error);
    }

    interface CompletionCallback {
        void onComplete();
    }

    interface ResultCallback {
        void onResult(SurveyResult result);
    }

    interface AnswerCallback {
        void onAnswer(UserAnswer answer);
    }

    interface WebViewBridge {
        void onClose();
        void onMessage(String message);
        void onDeviceInfo(DeviceInfo deviceInfo);
        void onProgress(int progress);
        void onReady();
        /**
         * Returns a raw HashMap, so the compiler does not check its key and value types.
         */
        HashMap getParams();
        void setStatus(int status);
    }
}

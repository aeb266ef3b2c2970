/*
 * Mutable holder whose setters may run in any order; parts that are never set stay null, so
 * readers must check which getter returns a value.
 */
package com.veldavex.sdk.model;

import java.util.ArrayList;

/**
 * A surveys API reply: questions (with an optional intro), the surveys list, or a redirect URL.
 */
public class SurveyResult {
    private SurveyIntro intro;
    private ArrayList<Question> questions;
    private SurveyData surveyData;
    private String redirectUrl;

    public void setIntro(SurveyIntro intro) {
        this.intro = intro;
    }

    /**
     * Returns the intro that setIntro stored.
     */
    public SurveyIntro getNotification() {
        return intro;
    }

    /**
     * Stores the caller's list, not a copy.
     */
    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setSurveyData(SurveyData surveyData) {
        this.surveyData = surveyData;
    }

    public SurveyData getSurveyData() {
        return surveyData;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Returns the value that setRedirectUrl stored.
     */
    public String getUrl() {
        return redirectUrl;
    }
}

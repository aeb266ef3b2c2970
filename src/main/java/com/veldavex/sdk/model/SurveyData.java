/*
 * Groups the surveys list with its currency. The list is the caller's instance, not a copy, and
 * getSurveys returns that same instance.
 */
package com.veldavex.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyData implements Serializable {
    private final ArrayList<Survey> surveys;
    private final String currency;
    private final String icon;

    public SurveyData(ArrayList<Survey> surveys, String currency, String icon) {
        this.surveys = surveys;
        this.currency = currency;
        this.icon = icon;
    }

    public ArrayList<Survey> getSurveys() {
        return surveys;
    }

    public String getCurrency() {
        return currency;
    }
}

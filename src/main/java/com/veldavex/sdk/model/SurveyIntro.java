/*
 * Holds the four texts of a survey introduction, fixed at construction; SurveyResult exposes it
 * through getNotification, and each getter returns its like-named field unchanged.
 */
package com.veldavex.sdk.model;

import java.io.Serializable;

public class SurveyIntro implements Serializable {
    private final String text;
    private final String title;
    private final String body;
    private final String footer;

    public SurveyIntro(String text, String title, String body, String footer) {
        this.text = text;
        this.title = title;
        this.body = body;
        this.footer = footer;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getFooter() {
        return footer;
    }
}

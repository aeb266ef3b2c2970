/*
 * Carries one question's answer: QuestionFragment.collectAnswer produces it and
 * AnswerTracker.saveAnswer keeps it for the next request.
 */
package com.veldavex.sdk.model;

import com.veldavex.sdk.model.enums.AnswerType;

import java.util.List;

/**
 * The answer to one question. Only name and type are set by a constructor; label, options and
 * enabled stay null or false until their setters run.
 */
public class QuestionAnswer {
    private String name;
    private String label;
    private List<String> options;
    private AnswerType type;
    private boolean enabled;
    
    /**
     * Leaves every field unset, and because name and type have no setters, an answer built here
     * always returns null from getName and getType.
     */
    public QuestionAnswer() {
    }

    public QuestionAnswer(String name, AnswerType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the list as given, not a copy.
     */
    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AnswerType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getOptions() {
        return options;
    }

    public boolean isEnabled() {
        return enabled;
    }

}

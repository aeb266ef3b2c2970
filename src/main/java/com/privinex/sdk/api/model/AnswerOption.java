/*
 * Mutable holder of one answer's display text, set at construction.
 */
package com.privinex.sdk.api.model;

public class AnswerOption {
    public String text;

    public AnswerOption(String text) {
        this.text = text;
    }
}

/*
 * Immutable, Serializable pair of answer id and text, both final and set once by the constructor.
 */
package com.veldavex.sdk.model;

import java.io.Serializable;

public class Answer implements Serializable {
    private final String id;
    private final String text;

    public Answer(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}

/*
 * Codes are fixed in each constant rather than taken from its position, so reordering the
 * constants keeps TEXT at 4.
 */
package com.veldavex.sdk.model.enums;

/**
 * How a survey question is answered; getValue is the server's answerType code.
 */
public enum AnswerType {
    NUMERIC(1),
    MULTI_PUNCH(2),
    SINGLE_PUNCH(3),
    TEXT(4);

    private final int value;

    AnswerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

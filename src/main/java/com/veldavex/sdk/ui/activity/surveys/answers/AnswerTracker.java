/*
 * Keeps one process-wide list. saveAnswer appends in call order and keeps duplicates, and
 * getAnswers returns the live list, not a copy. Only clear empties it, so answers from an earlier
 * run stay until it is called.
 */
package com.veldavex.sdk.ui.activity.surveys.answers;

import com.veldavex.sdk.model.QuestionAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers given in the current run of questions, sent with the next set_answers request.
 */
public class AnswerTracker {
    private static final AnswerTracker instance = new AnswerTracker();

    private final List<QuestionAnswer> answers = new ArrayList<>();

    public static AnswerTracker getInstance() {
        return instance;
    }

    public void clear() {
        answers.clear();
    }

    public void saveAnswer(QuestionAnswer answer) {
        answers.add(answer);
    }

    public List<QuestionAnswer> getAnswers() {
        return answers;
    }
}

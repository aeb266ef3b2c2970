package com.veldavex.sdk.ui.activity.surveys.fragments;

import android.app.Fragment;

import com.veldavex.sdk.model.QuestionAnswer;

/**
 * One question's screen in QuestionsActivity.
 */
public abstract class QuestionFragment extends Fragment {

    /** The answer as entered so far; it is enabled once it may be saved. */
    public abstract QuestionAnswer collectAnswer();
}

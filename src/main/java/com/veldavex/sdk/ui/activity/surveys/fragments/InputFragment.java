/*
 * Shows one free-text or numeric survey question and turns the typed text into a QuestionAnswer.
 * newInstance packs the Question into the arguments; onCreateView reads it back and creates an
 * empty answer, onViewCreated binds the question text and picks the keyboard type, and
 * collectAnswer later reads the field. collectAnswer therefore needs the view to exist, because
 * answerField and answer are set only by those callbacks.
 */
package com.veldavex.sdk.ui.activity.surveys.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.model.QuestionAnswer;
import com.veldavex.sdk.model.Question;

public class InputFragment extends QuestionFragment {

    public static String questionKey = "input_question_key";
    public static String numericFlagKey = "input_question_key";
    Question survey;
    private EditText answerField;
    private QuestionAnswer answer;

    /**
     * The question goes into the arguments, which the fragment keeps when Android re-creates it,
     * even in a new process; onCreateView reads it from there.
     */
    public static InputFragment newInstance(Question survey, boolean numericField) {
        InputFragment myFragment = new InputFragment();
        Bundle args = new Bundle();
        args.putString(questionKey, survey.getQuestionText());
        args.putBoolean(numericFlagKey, numericField);
        args.putSerializable("question", survey);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public QuestionAnswer collectAnswer() {
        // Hides the soft keyboard from whichever view holds focus; with nothing focused there is
        // no window token, so the step is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Trimming stores '  42 ' as '42', and a field of only spaces counts as empty and leaves
        // the answer disabled.
        String label = answerField.getText().toString().trim();
        answer.setLabel(label);
        if (!label.isEmpty())
            answer.setEnabled(true);
        return answer;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new QuestionAnswer, keyed by the question's id and type, is created each time the view
        // is built, so an earlier answer is not carried over.
        survey = (Question) getArguments().getSerializable("question");
        answer = new QuestionAnswer(survey.getQuestionId(), survey.getType());
        View v = inflater.inflate(R.layout.ot_input_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isNumeric = getArguments().getBoolean(numericFlagKey);
        TextView tv = (TextView) view.findViewById(R.id.input_question_txt);
        answerField = (EditText) view.findViewById(R.id.input_answer_edit);
        // TYPE_CLASS_NUMBER asks for a digit keyboard; the value still reaches collectAnswer as a
        // string.
        if (isNumeric) {
            answerField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else answerField.setInputType(InputType.TYPE_CLASS_TEXT);
        tv.setText(survey.getQuestionText());
    }

}

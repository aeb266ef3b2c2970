/*
 * Shows one survey question with a radio button per answer and restores the saved choice when the
 * view is built. onCreate loads the answer strings and question text from resources and arguments.
 * onCreateView labels each radio child with the answer at the same position and wires a shared
 * click listener that stores the child's position. Continue stays disabled until a button is
 * checked, either by the user or from a saved hispanicIndex.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Survey question answered by a radio group. The stored answer is the position of the checked
 * button within the group, kept in ApiClient.getProfileBuilder().hispanicIndex.
 */
public class HispanicDescentFragment extends QuestionFragment {

    private Button continueButton;

    public HispanicDescentFragment() {
        // Position of this question's text in the "questions_list" argument.
        questionListIndex = 6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            String[] answerString = getResources().getStringArray(R.array.survey_profile_hispanic_answers);
            answers = new ArrayList<>(Arrays.asList(answerString));

            final ArrayList<String> questionList = getArguments().getStringArrayList("questions_list");
            questionText = questionList.get(questionListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_hispanic_descent, container, false);

        final TextView number = (TextView) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_questionno);
        // Shows one less than the "index" argument.
        number.setText(String.format(questionFormat, questionIndex - 1));

        final TextView question = (TextView) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_question);
        question.setText(questionText);

        continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected(questionIndex);
            }
        });

        final Button previousButton = (Button) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeselected(questionIndex);
            }
        });

        final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_radiogroup);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton rb = (RadioButton) view;
                if (rb.isChecked()) {
                    // Position among the group's children, so it lines up with the answers entry
                    // used as that button's label.
                    ApiClient.getProfileBuilder().hispanicIndex = radioGroup.indexOfChild(rb);
                    continueButton.setEnabled(true);
                }
            }
        };

        // Disabled first; the loop below re-enables it only when the saved index matches one of
        // the children, so -1 or an index past the last child leaves it off.
        continueButton.setEnabled(false);
        // Every child of the group is cast to RadioButton, and answers needs at least as many
        // entries as there are children.
        for(int i = 0; i < radioGroup.getChildCount(); i++){
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setText(answers.get(i));
            radioButton.setOnClickListener(onClickListener);

            if(ApiClient.getProfileBuilder().hispanicIndex == i){
                radioButton.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return rootView;
    }

}

/*
 * Relationship-status survey step built on a radio group. onCreate loads answer labels from a
 * string-array resource and the question text from position zero of the questions_list argument.
 * onCreateView labels each radio button in order, restores the saved choice and wires clicks that
 * store the choice and enable continue. Continue and previous report questionIndex to the listener
 * through onSelected and onDeselected.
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
 * Single-choice relationship-status step. The chosen radio button's position in the group is
 * stored as maritalIndex.
 */
public class RelationshipFragment extends QuestionFragment {
    private Button continueButton;

    /**
     * Selects entry 0 of the questions_list argument in onCreate.
     */
    public RelationshipFragment(){
        questionListIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            answers = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_marital_answers)));
            questionText = getArguments().getStringArrayList("questions_list").get(questionListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_what_relationship, container, false);

        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_what_relationship_questionno);
        questionNo.setText(String.format(questionFormat, questionIndex - 1));

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_what_relationship_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelected(questionIndex);
            }
        });

        Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_what_relationship_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeselected(questionIndex);
            }
        });

        TextView question = (TextView) view.findViewById(R.id.adscend_fragment_what_relationship_question);
        question.setText(questionText);

        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.adscend_fragment_what_relationship_radiogroup);

        View.OnClickListener radioButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((RadioButton) view).isChecked()) {
                    // indexOfChild counts all children of the group, so the stored value matches
                    // the loop below only while every child is a RadioButton. For example, the
                    // second button stores 1.
                    ApiClient.getProfileBuilder().maritalIndex = radioGroup.indexOfChild((RadioButton) view);
                }

                // Enabled on every click, even one that leaves the button unchecked.
                continueButton.setEnabled(true);
            }
        };

        // Stays disabled unless the loop finds the saved index.
        continueButton.setEnabled(false);

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
            // Button i gets answers[i], so the array needs at least as many entries as the group
            // has children.
            button.setText(answers.get(i));
            button.setOnClickListener(radioButtonClickListener);

            // If maritalIndex matches no position, nothing is checked and continue stays disabled.
            // setChecked here does not fire the click listener, so maritalIndex is not rewritten.
            if (ApiClient.getProfileBuilder().maritalIndex == i) {
                button.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return view;
    }

}

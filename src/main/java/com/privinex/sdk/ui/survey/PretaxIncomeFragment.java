/*
 * Shows one survey question whose answer is picked from a list in AnswersListActivity. onCreate
 * loads the answer strings and question text, and the answer button launches the list with request
 * code 50. onActivityResult stores the returned position, shows its text and enables Continue.
 * onCreateView restores the saved answer text, or, with none saved, disables Continue and greys
 * the answer button; Continue and Previous pass questionIndex to the listener.
 */
package com.privinex.sdk.ui.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.ui.AnswersListActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Question answered by picking from AnswersListActivity. The chosen index is kept in
 * ApiClient.getProfileBuilder().incomeIndex, where -1 means none.
 */
public class PretaxIncomeFragment extends QuestionFragment {
    private Button continueButton;
    private Button answerButton;

    public PretaxIncomeFragment() {
        // Position of this question's text in the "questions_list" argument.
        questionListIndex = 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // The position comes back in the "selected_answer" extra and indexes answers, so it
            // must fall within the same array that was sent as "data_source".
            final int value = data.getExtras().getInt("selected_answer");
            final String answer = answers.get(value);
            answerButton.setText(answer);

            ApiClient.getProfileBuilder().incomeIndex = value;

            // Any confirmed choice enables Continue; a cancelled pick changes nothing and only
            // logs.
            continueButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(logTag, "user made a choice: " + value);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(logTag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments are read only when present; without them answers and questionText keep
            // their inherited values.
            questionIndex = getArguments().getInt("index");

            String[] answerString = getResources().getStringArray(R.array.survey_profile_pretax_income);
            answers = new ArrayList<>(Arrays.asList(answerString));

            final ArrayList<String> questionList = getArguments().getStringArrayList("questions_list");
            questionText = questionList.get(questionListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_pretax_income, container, false);

        final TextView number = (TextView) rootView.findViewById(R.id.adscend_fragment_pretax_income_questionno);
        // The displayed number is one less than the "index" argument.
        number.setText(String.format(questionFormat, questionIndex - 1));

        final TextView question = (TextView) rootView.findViewById(R.id.adscend_fragment_pretax_income_question);
        question.setText(questionText);

        continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_pretax_income_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected(questionIndex);
            }
        });

        final Button previousButton = (Button) rootView.findViewById(R.id.adscend_fragment_pretax_income_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeselected(questionIndex);
            }
        });

        answerButton = (Button) rootView.findViewById(R.id.adscend_fragment_pretax_income_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                // Sends a copy of the answers together with the question text and the saved index,
                // which is -1 when none is saved.
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answers));
                intent.putExtra("question", questionText);
                intent.putExtra("selected_answer", ApiClient.getProfileBuilder().incomeIndex);
                startActivityForResult(intent, 50);
            }
        });

        // With a saved answer the button shows its text and Continue is not touched, so it keeps
        // the state it had after inflation.
        if(ApiClient.getProfileBuilder().incomeIndex != -1){
            answerButton.setText(answers.get(ApiClient.getProfileBuilder().incomeIndex));
        } else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return rootView;
    }
}

/*
 * Shows one survey question whose answer is picked in AnswersListActivity, plus a child
 * date-of-birth field set through a DatePickerDialog. The answer and the date both live in
 * ApiClient.getProfileBuilder(): childrenIndex holds the answer, with -1 for none, and dobChild
 * holds the date, with null for none. Picking an answer clears the date. The last answer in the
 * array hides the date field and allows Continue without a date, while any other answer requires
 * one. onCreateView rebuilds the widgets from those saved values, and Continue and Previous hand
 * questionIndex to the listener's onSelected and onDeselected.
 */
package com.privinex.sdk.ui.survey;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.ui.AnswersListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChildrenFragment extends QuestionFragment {

    /**
     * Shared by the date dialog and updateDate: it seeds the dialog's initial date (the current
     * time until a date is set or restored) and holds the chosen date that is formatted and saved.
     */
    Calendar calendar = Calendar.getInstance();
    private Button continueButton;
    private Button answerButton;
    private TextView dobButton;
    private TextView dobText;
    private View dobUnderline;
    /**
     * Called when the user confirms the dialog; month arrives zero-based, which is what updateDate
     * expects.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            updateDate(year, month, day);
        }
    };

    /**
     * Position of this question's text within the "questions_list" argument read in onCreate.
     */
    public ChildrenFragment() {
        questionListIndex = 8;
    }

    /**
     * month is zero-based, as DatePicker and Calendar use it; for example, (2015, 0, 9) formats as
     * "01/09/15". Each call also saves dobChild and enables Continue, including the restore call
     * in onCreateView.
     */
    private void updateDate(int year, int month, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);

        // update calendar instance
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        dobButton.setText(sdf.format(calendar.getTime()));
        // Stores the same instant the button shows, including the time-of-day fields the calendar
        // already held, since only year, month and day are replaced.
        ApiClient.getProfileBuilder().dobChild = calendar.getTime();
        continueButton.setEnabled(true);
        dobButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 50 matches the startActivityForResult call in the answer button's listener;
        // the chosen position comes back in the "selected_answer" extra and indexes answers.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            final int value = data.getExtras().getInt("selected_answer");
            final String answer = answers.get(value);
            answerButton.setText(answer);

            ApiClient.getProfileBuilder().childrenIndex = value;

            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            // Any new answer discards a previously chosen date, so the date must be picked again
            // unless the last answer is chosen.
            ApiClient.getProfileBuilder().dobChild = null;
            dobButton.setText(getResources().getString(R.string.date_completed));
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            // The last answer (answers.size() - 1, e.g. 4 with five entries) needs no date, so the
            // field is hidden and Continue enabled; any other answer shows the field and disables
            // Continue until updateDate runs.
            if (value == answers.size() - 1){
                continueButton.setEnabled(true);
                dobButton.setVisibility(View.GONE);
                dobText.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            } else {
                continueButton.setEnabled(false);
                dobButton.setVisibility(View.VISIBLE);
                dobText.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            }
            Log.d(logTag, "user made a choice: " + value);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(logTag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments are read only when present; without them questionIndex, answers and
            // questionText keep their inherited values.
            questionIndex = getArguments().getInt("index");

            String[] answerString = getResources().getStringArray(R.array.survey_profile_children_answers);
            answers = new ArrayList<>(Arrays.asList(answerString));

            final ArrayList<String> questionList = getArguments().getStringArrayList("questions_list");
            questionText = questionList.get(questionListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.adscend_fragment_how_children, container, false);

        final TextView number = (TextView) rootView.findViewById(R.id.adscend_fragment_how_children_questionno);
        // The displayed number is one less than the "index" argument.
        number.setText(String.format(questionFormat, questionIndex - 1));

        final TextView question = (TextView) rootView.findViewById(R.id.adscend_fragment_how_children_question);
        question.setText(questionText);

        dobText = (TextView) rootView.findViewById(R.id.adscend_fragment_how_children_dob);
        dobButton = (Button) rootView.findViewById(R.id.adscend_fragment_how_children_dob_btn);
        dobUnderline = (View) rootView.findViewById(R.id.adscend_fragment_how_children_dob_underline);

        continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_how_children_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected(questionIndex);
            }
        });

        final Button previousButton = (Button) rootView.findViewById(R.id.adscend_fragment_how_children_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeselected(questionIndex);
            }
        });

        answerButton = (Button) rootView.findViewById(R.id.adscend_fragment_how_children_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answers));
                intent.putExtra("question", questionText);
                // Passes the saved index, which is -1 when nothing has been picked.
                intent.putExtra("selected_answer", ApiClient.getProfileBuilder().childrenIndex);
                startActivityForResult(intent, 50);
            }
        });

        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the calendar's date, so after a pick or a restore it starts
                // at the saved date rather than today.
                new DatePickerDialog(getActivity(), R.style.ADDialogTheme, dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Restores the answer text and the date field's visibility from the saved index; with no
        // saved answer, Continue starts disabled and both texts use the hint color.
        if(ApiClient.getProfileBuilder().childrenIndex != -1){
            answerButton.setText(answers.get(ApiClient.getProfileBuilder().childrenIndex));
            if (ApiClient.getProfileBuilder().childrenIndex == answers.size()-1) {
                dobButton.setVisibility(View.GONE);
                dobText.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            } else {
                dobButton.setVisibility(View.VISIBLE);
                dobText.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            }
        } else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        // This block runs after the one above and overrides the Continue state it set. With a
        // saved date Continue is enabled. Without one, Continue is enabled only when the saved
        // answer is the last one.
        if(ApiClient.getProfileBuilder().dobChild != null){
            continueButton.setEnabled(true);
            final Date date = ApiClient.getProfileBuilder().dobChild;
            calendar.setTime(date);
            // Re-applies the saved date through updateDate, which reformats the text, writes
            // dobChild back and turns the text black.
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            continueButton.setEnabled(false);
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            // Without a date, only the last answer allows Continue; an index of -1 never equals
            // answers.size() - 1 unless answers is empty.
            if (ApiClient.getProfileBuilder().childrenIndex == answers.size() - 1) {
                continueButton.setEnabled(true);
            }
        }

        return rootView;
    }
}

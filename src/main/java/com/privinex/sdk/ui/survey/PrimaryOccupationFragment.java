/*
 * A survey step for the primary-occupation question, which lets the user pick one answer from a
 * list shown in a separate screen. Tapping the answer button opens AnswersListActivity with the
 * answer list, the question text and the current choice. The chosen index comes back through
 * onActivityResult, is stored in the shared profile builder, and is shown on the button. The
 * continue and previous buttons report this step's index to the listener that QuestionFragment
 * attaches, and a choice made earlier restores the button label when the view is rebuilt.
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
 * Survey step for the primary-occupation question. The answer is picked in AnswersListActivity,
 * and its index is kept in ApiClient.getProfileBuilder().occupationIndex, where -1 means no choice yet.
 */
public class PrimaryOccupationFragment extends QuestionFragment
{

  /**
   * Opens the picker and also shows the chosen answer; it is assigned in onCreateView, so
   * onActivityResult expects the view to exist.
   */
  private Button answerButton;
  private Button continueButton;

  public PrimaryOccupationFragment()
  {
    // Picks entry 5 of the "questions_list" argument as this step's question text in onCreate.
    questionListIndex = 5;
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
  {
    // 50 is the request code used when opening AnswersListActivity
    if (requestCode == 50 && resultCode == Activity.RESULT_OK)
    {
      // The index refers to the same order as the "data_source" list sent to the picker, so it is
      // valid for answers.
      int selectedAnswer = data.getExtras().getInt("selected_answer");
      answerButton.setText(answers.get(selectedAnswer));
      // Stored in the shared builder rather than in the fragment, so it outlives view recreation
      // and is sent back as "selected_answer" the next time the picker opens.
      ApiClient.getProfileBuilder().occupationIndex = selectedAnswer;
      continueButton.setEnabled(true);
      // The black text marks that a real answer now fills the button.
      answerButton.setTextColor(ContextCompat.getColor(getContext(),
              android.R.color.black));
      Log.d(logTag, "user made a choice: " + selectedAnswer);
    }
    else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED)
    {
      Log.d(logTag, "User did not choose anything");
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The answers and question text are loaded only when arguments are present.
    if (getArguments() != null)
    {
      questionIndex = getArguments().getInt("index");
      // The order of this resource array defines every answer index used by this step.
      String[] dataSource = getResources().getStringArray(R.array.survey_primary_occupation);
      answers = new ArrayList<String>(Arrays.asList(dataSource));
      questionText = getArguments().getStringArrayList("questions_list").get(
              questionListIndex);
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
  {
    // The shown number is one less than questionIndex; for example, an index of 7 displays
    // "Question 6 of 17".
    View view = inflater.inflate(R.layout.adscend_fragment_primary_occupation, container, false);

    ((TextView) view.findViewById(R.id.adscend_fragment_primary_occupation_questionno)).setText(String.format(
            questionFormat, questionIndex - 1));
    ((TextView) view.findViewById(R.id.adscend_fragment_primary_occupation_question)).setText(questionText);

    continueButton = (Button) view.findViewById(R.id.adscend_fragment_primary_occupation_continuebtn);
    continueButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        // Hands this step's index to the host so it can move forward.
        listener.onSelected(questionIndex);
      }
    });

    Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_primary_occupation_previousbtn);
    previousButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        // Hands the same index back so the host can return to the previous step.
        listener.onDeselected(questionIndex);
      }
    });

    answerButton = (Button) view.findViewById(R.id.adscend_fragment_primary_occupation_answerbtn);
    answerButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        Intent intent = new Intent(getContext(), AnswersListActivity.class);
        // Sends a copy of the answers and the current index, so the picker can mark the existing
        // choice.
        intent.putStringArrayListExtra("data_source", new ArrayList<String>(answers));
        intent.putExtra("question", questionText);
        intent.putExtra("selected_answer", ApiClient.getProfileBuilder().occupationIndex);
        // Request code 50 must match the check in onActivityResult, or the result is ignored.
        startActivityForResult(intent, 50);
      }
    });

    // Restores the label of an earlier choice when the user comes back to this step.
    if (ApiClient.getProfileBuilder().occupationIndex != -1)
    {
      answerButton.setText(answers.get(ApiClient.getProfileBuilder().occupationIndex));
    }
    return view;
  }

}

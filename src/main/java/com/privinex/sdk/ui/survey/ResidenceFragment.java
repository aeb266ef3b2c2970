/*
 * A survey step that asks where the user lives, using a radio group filled in by position from a
 * string-array resource, with the question text taken from the arguments list. Continue stays
 * disabled until a button is checked, either by restoring the stored index or by a click, and
 * continue and previous report this step's index to the listener.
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
 * Residence question answered through a radio group. The checked position is kept in
 * ApiClient.getProfileBuilder().residenceIndex.
 */
public class ResidenceFragment extends QuestionFragment
{

  private Button continueButton;

  public ResidenceFragment()
  {
    // Selects entry 3 of the "questions_list" argument as the question text.
    questionListIndex = 3;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null)
    {
      questionIndex = getArguments().getInt("index");
      String[] dataSource = getResources().getStringArray(R.array.survey_profile_residence);
      answers = new ArrayList<String>(Arrays.asList(dataSource));
      questionText = getArguments().getStringArrayList("questions_list").get(
              questionListIndex);
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
  {
    // The shown number is questionIndex - 1; for example, an index of 5 shows "Question 4 of 17".
    View view = inflater.inflate(R.layout.adscend_fragment_residence, container, false);
    ((TextView) view.findViewById(R.id.adscend_fragment_residence_questionno)).setText(String.format(questionFormat,
                                                                                                 questionIndex - 1));
    ((TextView) view.findViewById(R.id.adscend_fragment_residence_question)).setText(questionText);

    continueButton = (Button) view.findViewById(R.id.adscend_fragment_residence_continuebtn);
    continueButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View view)
      {
        listener.onSelected(questionIndex);
      }
    });

    Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_residence_previousbtn);
    previousButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        listener.onDeselected(questionIndex);
      }
    });

    final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.adscend_fragment_residence_radiogroup);
    View.OnClickListener radioButtonClickListener = new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        RadioButton rb = (RadioButton) v;
        if (rb.isChecked())
        {
          // The child position equals the answers index used when labelling, so the stored value
          // maps straight back to an answer.
          ApiClient.getProfileBuilder().residenceIndex = radioGroup.indexOfChild(rb);
        }
        // Any click on a radio button counts as a choice and unlocks continue.
        continueButton.setEnabled(true);
      }
    };

    // Disabled by default, so the user cannot advance without an answer.
    continueButton.setEnabled(false);
    // Every child of the group must be a RadioButton, and answers needs one entry per child, or
    // the cast or the get fails.
    for (int i = 0; i < radioGroup.getChildCount(); i++)
    {
      RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
      radioButton.setText(answers.get(i));
      radioButton.setOnClickListener(radioButtonClickListener);
      // Restores an earlier choice; for example, a residenceIndex of 2 checks the third button and
      // enables continue.
      if (ApiClient.getProfileBuilder().residenceIndex == i)
      {
        radioButton.setChecked(true);
        continueButton.setEnabled(true);
      }
    }
    return view;
  }

}

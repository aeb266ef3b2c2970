/*
 * A confirmation screen with one continue button, which reports the step index read from the
 * "index" argument to the listener.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privinex.sdk.R;

public class ProfileSuccessFragment extends QuestionFragment
{

  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null)
    {
      // Without arguments the index keeps its default of 0.
      questionIndex = getArguments().getInt("index");
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.adscend_fragment_profile_success, container, false);

    Button continueBtn = (Button) view.findViewById(R.id.adscend_fragment_profile_success_continuebtn);
    continueBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View view)
      {
        // Advances past the success screen using the listener set in onAttach.
        listener.onSelected(questionIndex);
      }
    });

    return view;
  }
}

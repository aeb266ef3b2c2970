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
 * Return a Fragment view that is presented to user for performing user profiles survey
 */

public class SurveyCurrentEmploymentFragment extends QuestionFragment
{

	private Button answersButton;

	private Button continueButton;

	/**
	 * Create a new Fragment to be placed in the activity layout
	 */
	public SurveyCurrentEmploymentFragment()
	{
		// Set in the constructor so it is ready before onCreate reads it. The value 4 selects the
		// fifth entry of the "questions_list" argument.
		questionListIndex = 4;
	}

	/**
	 * This method will be invoked when the fragment will be first attached to
	 * its containing activity.
	 *
	 * @param savedInstanceState If the fragment is being re-created from a previous
	 *                           saved state, this is the state.
	 */

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
		{
			questionIndex = getArguments().getInt("index");
			// Get a mutable, ArrayList version of the answer list for this question
			ArrayList<String> answerList =
				new ArrayList<String>(Arrays.asList(getResources().getStringArray(
					R.array.survey_profile_current_employment)));
			answers = answerList;
			// Throws if "questions_list" is absent or has fewer than five entries.
			questionText = getArguments().getStringArrayList("questions_list").get(questionListIndex);
		}
	}

	/**
	 * This method will be invoked when the fragment will be created and respectively
	 * displayed for the user.
	 * This callback must return the root view for your fragment's layout.
	 *
	 * @return The fragment's root view.
	 *
	 * @param inflater           The LayoutInflater object that can be used to inflate
	 *                           any views in the fragment.
	 * @param container          If non-null, this is the parent view that the fragment's
	 *                           UI will be attached to.
	 * @param savedInstanceState If non-null, this fragment is being re-constructed
	 *                           from a previous saved state as given here.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		// Inflate the layout
		View view = inflater.inflate(R.layout.adscend_fragment_current_employment, container, false);
		//number
		TextView number = (TextView) view.findViewById(R.id.adscend_fragment_current_employment_questionno);
		number.setText(String.format(questionFormat, (questionIndex - 1)));

		TextView question = (TextView) view.findViewById(R.id.adscend_fragment_current_employment_question);
		question.setText(questionText);

		continueButton = (Button) view.findViewById(R.id.adscend_fragment_current_employment_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				listener.onSelected(questionIndex);
			}
		});

		Button prevButton = (Button) view.findViewById(R.id.adscend_fragment_current_employment_previousbtn);
		prevButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				listener.onDeselected(questionIndex);
			}
		});

		answersButton = (Button) view.findViewById(R.id.adscend_fragment_current_employment_answerbtn);
		answersButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				Intent intent = new Intent(getContext(), AnswersListActivity.class);

				// The answers activity receives its own copy of the answer texts.
				intent.putStringArrayListExtra("data_source",
				                               new ArrayList<String>(answers));

				intent.putExtra("question", questionText);
				// Sends the current choice, or -1 when none has been made yet.
				intent.putExtra("selected_answer",
				                ApiClient.getProfileBuilder().employmentIndex);
				// Open the answer list and wait for the user's choice
				startActivityForResult(intent, 50);
			}
		});

		// A stored choice, for example after coming back with previous, is shown and continue
		// stays enabled. Otherwise continue waits for a choice and the placeholder text is greyed.
		if(ApiClient.getProfileBuilder().employmentIndex != -1)
		{
			answersButton.setText(answers.get(ApiClient.getProfileBuilder().employmentIndex));
		}
		else
		{
			continueButton.setEnabled(false);
			answersButton.setTextColor(
				ContextCompat.getColor(getContext(), R.color.light_text_color));
		}
		return view;
	}

	/**
	 * Receive the result from a previous call to
	 * {@link #startActivityForResult}.  This follows the
	 * related Activity API as described there in
	 * {@link Activity#onActivityResult(int, int, Intent)}.
	 *
	 * @param requestCode The integer request code originally supplied to
	 *                    startActivityForResult(), allowing you to identify who this
	 *                    result came from.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param data        An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// 50 must match the request code used by the answers button.
		if(requestCode == 50 &&
			resultCode == Activity.RESULT_OK)
		{

			Bundle bundle = data.getExtras();
			// Bundle.getInt returns 0 when the extra is absent. The value must be a valid position
			// in answers, or get() below throws.
			int choice = bundle.getInt("selected_answer");
			answersButton.setText(answers.get(choice));
			// Kept on the shared ApiClient instance, so the choice outlives this fragment's view.
			ApiClient.getProfileBuilder().employmentIndex = choice;
			continueButton.setEnabled(true);

			// Style the text as if it was a TextView that the user made a choice for
			// i.e. unstyled, dark text
			answersButton.setTextColor(
				ContextCompat.getColor(getContext(), android.R.color.black));

			Log.d(logTag, "user made a choice: " + choice);
		}
		else if(requestCode == 50 &&
			resultCode == Activity.RESULT_CANCELED)
		{
			// Cancelling keeps the earlier choice and leaves the continue button as it was.
			Log.d(logTag, "User did not choose anything");
		}
	}
}

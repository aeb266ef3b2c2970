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

public class SurveyHighestEducationFragment extends QuestionFragment
{

	private Button answersButton;

	private Button continueButton;

	/**
	 * Create a new Fragment to be placed in the activity layout
	 */
	public SurveyHighestEducationFragment()
	{
		// Assigned before onCreate reads it. The value 1 picks the second entry of the
		// "questions_list" argument.
		questionListIndex = 1;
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
					R.array.survey_profile_highest_education)));
			answers = answerList;
			// Throws when "questions_list" is absent or holds fewer than two entries.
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
		View view = inflater.inflate(R.layout.adscend_fragment_highest_education, container, false);

		//number
		TextView number = (TextView) view.findViewById(R.id.adscend_fragment_highest_education_questionno);
		number.setText(String.format(questionFormat, (questionIndex - 1)));

		TextView question = (TextView) view.findViewById(R.id.adscend_fragment_highest_education_question);
		question.setText(questionText);

		continueButton = (Button) view.findViewById(R.id.adscend_fragment_highest_education_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				listener.onSelected(questionIndex);
			}
		});

		Button prevButton = (Button) view.findViewById(R.id.adscend_fragment_highest_education_previousbtn);
		prevButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				listener.onDeselected(questionIndex);
			}
		});

		answersButton = (Button) view.findViewById(R.id.adscend_fragment_highest_education_answerbtn);
		answersButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				Intent intent = new Intent(getContext(), AnswersListActivity.class);

				// A copy of the answer texts is handed to the list activity.
				intent.putStringArrayListExtra("data_source",
				                               new ArrayList<String>(answers));

				intent.putExtra("question", questionText);
				// Passes the current selection, which is -1 until something is picked.
				intent.putExtra("selected_answer",
				                ApiClient.getProfileBuilder().educationIndex);
				// Open the answer list and wait for the user's choice
				startActivityForResult(intent, 50);
			}
		});

		// A saved selection is shown as the button text, and continue remains enabled. Otherwise
		// continue is disabled until a choice arrives, and the text is greyed.
		if(ApiClient.getProfileBuilder().educationIndex != -1)
		{
			answersButton.setText(answers.get(ApiClient.getProfileBuilder().educationIndex));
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
	 * {@link #startActivityForResult}.  This follows the related Activity API as described there in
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
		// 50 must equal the request code used when the answers list is opened.
		if(requestCode == 50 &&
			resultCode == Activity.RESULT_OK)
		{

			Bundle bundle = data.getExtras();
			// When the extra is missing, getInt returns 0. The value must be a position inside
			// answers, or get() throws.
			int choice = bundle.getInt("selected_answer");
			answersButton.setText(answers.get(choice));
			// Saved on the shared ApiClient instance so the answer persists after this page is
			// left.
			ApiClient.getProfileBuilder().educationIndex = choice;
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
			// On cancel, the earlier selection and the continue button stay as they were.
			Log.d(logTag, "User did not choose anything");
		}
	}
}

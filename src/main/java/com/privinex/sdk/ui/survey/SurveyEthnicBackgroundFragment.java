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

public class SurveyEthnicBackgroundFragment extends QuestionFragment
{

	private Button answersButton;

	private Button continueButton;

	/**
	 * Create a new Fragment to be placed in the activity layout
	 */
	public SurveyEthnicBackgroundFragment()
	{
		// Set before onCreate runs. The value 9 picks the tenth entry of the "questions_list"
		// argument.
		questionListIndex = 9;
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
					R.array.survey_profile_ethnic_answers)));
			answers = answerList;
			// Throws if "questions_list" is missing or has fewer than ten entries.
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
		View view = inflater.inflate(R.layout.adscend_fragment_ethnic_background, container, false);
		//number
		TextView number = (TextView) view.findViewById(R.id.adscend_fragment_ethnic_background_questionno);
		number.setText(String.format(questionFormat, (questionIndex - 1)));

		TextView question = (TextView) view.findViewById(R.id.adscend_fragment_ethnic_background_question);
		question.setText(questionText);

		continueButton = (Button) view.findViewById(R.id.adscend_fragment_ethnic_background_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				listener.onSelected(questionIndex);
			}
		});

		Button prevButton = (Button) view.findViewById(R.id.adscend_fragment_ethnic_background_previousbtn);
		prevButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				listener.onDeselected(questionIndex);
			}
		});

		answersButton = (Button) view.findViewById(R.id.adscend_fragment_ethnic_background_answerbtn);
		answersButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				Intent intent = new Intent(getContext(), AnswersListActivity.class);

				// The activity gets a separate copy of the answer texts.
				intent.putStringArrayListExtra("data_source",
				                               new ArrayList<String>(answers));

				intent.putExtra("question", questionText);
				// Sends the current selection, or -1 if nothing has been picked.
				intent.putExtra("selected_answer",
				                ApiClient.getProfileBuilder().ethnicIndex);
				// Open the answer list and wait for the user's choice
				startActivityForResult(intent, 50);
			}
		});

		// With a saved selection, its text is shown and continue keeps its enabled state. Without
		// one, continue starts disabled and the placeholder uses the light colour.
		if(ApiClient.getProfileBuilder().ethnicIndex != -1)
		{
			answersButton.setText(answers.get(ApiClient.getProfileBuilder().ethnicIndex));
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
		// 50 has to match the request code passed by the answers button.
		if(requestCode == 50 &&
			resultCode == Activity.RESULT_OK)
		{

			Bundle bundle = data.getExtras();
			// getInt yields 0 when the extra is missing. The value must index into answers, or the
			// get() call throws.
			int choice = bundle.getInt("selected_answer");
			answersButton.setText(answers.get(choice));
			// Stored on the shared ApiClient instance, so the selection survives leaving this
			// page.
			ApiClient.getProfileBuilder().ethnicIndex = choice;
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
			// A cancelled list leaves the previous selection and button state untouched.
			Log.d(logTag, "User did not choose anything");
		}
	}
}

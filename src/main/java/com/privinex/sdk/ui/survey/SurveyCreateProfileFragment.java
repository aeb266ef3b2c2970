package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privinex.sdk.R;

/**
 * Return a Fragment view that is presented to user for performing user profiles survey
 */

public class SurveyCreateProfileFragment extends QuestionFragment
{

	/**
	 * Create a new Fragment to be placed in the activity layout
	 */
	public SurveyCreateProfileFragment()
	{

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
		// Without arguments, questionIndex keeps its inherited value.
		if(getArguments() != null)
		{
			questionIndex = getArguments().getInt("index");
		}
	}

	/**
	 * This method will be invoked when the fragment will be created and respectively
	 * displayed for the user.
	 * This callback must return the root view for your fragment's layout.
	 *
	 * @param inflater           The LayoutInflater object that can be used to inflate
	 *                           any views in the fragment.
	 * @param container          If non-null, this is the parent view that the fragment's
	 *                           UI will be attached to.
	 * @param savedInstanceState If non-null, this fragment is being re-constructed
	 *                           from a previous saved state as given here.
	 * @return The fragment's root view.
	 */

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		// Inflate the layout
		View view = inflater.inflate(R.layout.adscend_fragment_create_profile, container, false);
		// This page has only a next button. It shows no question number and has no previous
		// button.
		Button nextButton = (Button) view.findViewById(R.id.adscend_fragment_create_profile_nextbtn);
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Passes the listener this page's own index, taken from the "index" argument.
				listener.onSelected(questionIndex);
			}
		});

		return view;
	}
}

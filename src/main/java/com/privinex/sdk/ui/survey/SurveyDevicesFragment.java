package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Return a Fragment view that is presented to user for performing user profiles survey
 */

public class SurveyDevicesFragment extends QuestionFragment
{

	/**
	 * Every child must be a CheckBox, in the same order as the survey_profile_devices strings.
	 */
	private ViewGroup checkboxGroup;

	private Button continueButton;

	/**
	 * Create a new Fragment to be placed in the activity layout
	 */
	public SurveyDevicesFragment()
	{
	}

	/**
	 * Update the continue button depending on whether any of the checkboxes are checked or not
	 */
	public void updateContinueButton()
	{
		// Disable the button and enable it if any of the checkboxes are checked
		continueButton.setEnabled(false);
		// Keeps checking after the first match. A single checked box is enough to enable continue.
		for(int i = 0; i < checkboxGroup.getChildCount(); i++)
		{
			CheckBox box = (CheckBox) checkboxGroup.getChildAt(i);
			if(box.isChecked())
			{
				continueButton.setEnabled(true);
			}
		}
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
					R.array.survey_profile_devices)));
			answers = answerList;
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
		View view = inflater.inflate(R.layout.adscend_fragment_device_you_own, container, false);

		//number
		TextView number = (TextView) view.findViewById(R.id.adscend_fragment_devices_you_own_questionno);
		number.setText(String.format(questionFormat, (questionIndex - 1)));

		continueButton = (Button) view.findViewById(R.id.adscend_fragment_devices_you_own_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				listener.onSelected(questionIndex);
			}
		});

		Button prevButton = (Button) view.findViewById(R.id.adscend_fragment_devices_you_own_previousbtn);
		prevButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				listener.onDeselected(questionIndex);
			}
		});

		// Enable the continue button if any of the checkboxes are checked
		checkboxGroup = (ViewGroup) view.findViewById(R.id.adscend_fragment_devices_you_own_checkbox_group);

		final CheckBox iphoneCheckBox = (CheckBox) view.findViewById(R.id.checkbox_iphone);
		final CheckBox ipadCheckBox = (CheckBox) view.findViewById(R.id.checkbox_ipad);
		final CheckBox androidCheckBox = (CheckBox) view.findViewById(R.id.checkbox_android);
		final CheckBox noneCheckBox = (CheckBox) view.findViewById(R.id.checkbox_none);

		// If any of the "real" devices are checked, then "none of the above" becomes unchecked
		// Inversely, if the "none of the above" option is checked, then all of the
		// real devices becomes unchecked
		View.OnClickListener checkListener = new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				boolean checked = ((CheckBox) v).isChecked();
				// Record the answer and uncheck the opposite "none of the above"/"real" devices
				if(checked)
				{
					// deviceFlags holds a box's own position when it is checked and -1
					// otherwise. For example, checking the third box sets deviceFlags[2] = 2.
					int index = checkboxGroup.indexOfChild((CheckBox) v);
					ApiClient.getProfileBuilder().deviceFlags[index] = index;

					if(v.getId() == noneCheckBox.getId())
					{
						// setChecked does not fire this click listener, so the slot of each box
						// cleared here is reset by hand.
						iphoneCheckBox.setChecked(false);
						index = checkboxGroup.indexOfChild(iphoneCheckBox);
						ApiClient.getProfileBuilder().deviceFlags[index] = -1;

						ipadCheckBox.setChecked(false);
						index = checkboxGroup.indexOfChild(ipadCheckBox);
						ApiClient.getProfileBuilder().deviceFlags[index] = -1;

						androidCheckBox.setChecked(false);
						index = checkboxGroup.indexOfChild(androidCheckBox);
						ApiClient.getProfileBuilder().deviceFlags[index] = -1;
					}
					else
					{
						noneCheckBox.setChecked(false);
						index = checkboxGroup.indexOfChild(noneCheckBox);
						ApiClient.getProfileBuilder().deviceFlags[index] = -1;
					}
				}
				else
				{
					// Unchecking clears only this box's slot.
					int index = checkboxGroup.indexOfChild((CheckBox) v);
					ApiClient.getProfileBuilder().deviceFlags[index] = -1;
				}
				// Recomputed from all boxes, because the exclusive choice above may have just
				// cleared others.
				updateContinueButton();
			}
		};

		// Disable continue button to start with, and then update its state
		continueButton.setEnabled(false);
		// deviceFlags needs at least one slot per child of checkboxGroup.
		for(int i = 0; i < checkboxGroup.getChildCount(); i++)
		{
			View child = checkboxGroup.getChildAt(i);
			CheckBox box = (CheckBox) child;
			box.setText(answers.get(i));
			child.setOnClickListener(checkListener);

			// Restores earlier answers. A slot equal to its own position means that box was
			// checked.
			if(ApiClient.getProfileBuilder().deviceFlags[i] == i)
			{
				box.setChecked(true);
				continueButton.setEnabled(true);
			}
			else
			{
				box.setChecked(false);
			}
		}

		return view;
	}
}

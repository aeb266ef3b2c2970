package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;

import java.util.Arrays;
import java.util.List;

/**
 * Show a list of available countries user may choose from
 */

public class SurveyCountryFragment extends QuestionFragment
{

	/**
	 * Country names in resource order. A name's position here is the value stored as countryIndex,
	 * and it is read back with countries.get(), so the order must stay the same between visits.
	 */
	private List<String> countries;

	private Button continueButton;

	/**
	 * Create a new Fragment to be placed in the activity layout
	 */
	public SurveyCountryFragment()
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

		if(getArguments() != null)
		{
			questionIndex = getArguments().getInt("index");
			this.countries = Arrays.asList(getResources().getStringArray(R.array.survey_profile_countries));
		}
	}

	/**
	 * This method will be invoked when the fragment will be created and respectively
	 * displayed for the user.
	 * This callback must return the root view for your fragment's layout.
	 *
	 * @return The fragment's root view.
	 *
	 * @param inflater The LayoutInflater object that can be used to inflate
	 *                 any views in the fragment.
	 * @param container If non-null, this is the parent view that the fragment's
	 *                  UI will be attached to.
	 * @param savedInstanceState If non-null, this fragment is being re-constructed
	 *                           from a previous saved state as given here.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState)
	{
		// Inflate the layout
		View view = inflater.inflate(R.layout.adscend_fragment_country, container, false);

		//number
		TextView number = (TextView) view.findViewById(R.id.adscend_fragment_country_questionno);
		// The shown number is one less than questionIndex, e.g. questionIndex 3 displays 2.
		number.setText(String.format(questionFormat, (questionIndex - 1)));

		Button prevButton = (Button) view.findViewById(R.id.adscend_fragment_country_previousbtn);
		prevButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				listener.onDeselected(questionIndex);
			}
		});

		// Get a reference to the AutoCompleteTextView in the layout
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
		                                                        android.R.layout.simple_dropdown_item_1line, this.countries);

		final AutoCompleteTextView countryInput = (AutoCompleteTextView) view.findViewById(R.id.fragment_country_input);
		countryInput.setAdapter(adapter);
		// continueButton is assigned below. This listener only reads it when an item is clicked,
		// and by then onCreateView has set it.
		countryInput.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
			                        final int position, final long id)
			{
				// position counts rows in the filtered dropdown, not in the full list, so the
				// picked name is looked up again in countries.
				String itemAtPosition = (String) parent.getItemAtPosition(position);
				//found a country name, set this value as the answer
				ApiClient.getProfileBuilder().countryIndex = countries.indexOf(itemAtPosition);
				// Enable the continue button
				continueButton.setEnabled(true);
			}
		});
		// Enable and disable the continue button based on whether the entered text is valid
		// and a country was selected from the auto completor list
		continueButton = (Button) view.findViewById(R.id.adscend_fragment_country_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Continue is enabled only after the trimmed text matches an entry, so this lookup
				// finds a position rather than -1.
				int index = countries.indexOf(countryInput.getText().toString().trim());
				ApiClient.getProfileBuilder().countryIndex = index;
				listener.onSelected(questionIndex);
			}
		});

		countryInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
			                              final int after)
			{

			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before,
			                          final int count)
			{

			}

			@Override
			public void afterTextChanged(final Editable s)
			{
				String txt = s.toString().trim();
				// The match is exact and case-sensitive. Text that differs from an entry only in
				// case keeps continue disabled.
				if(countries.indexOf(txt) > -1)
				{
					continueButton.setEnabled(true);
					return;
				}
				continueButton.setEnabled(false);
			}
		});

		// The text watcher is already attached, so setText below also runs afterTextChanged. A
		// value of -1 means no country has been chosen yet.
		if(ApiClient.getProfileBuilder().countryIndex >= 0)
		{
			countryInput.setText(countries.get(ApiClient.getProfileBuilder().countryIndex));
			continueButton.setEnabled(true);
		}
		else
		{
			continueButton.setEnabled(false);
		}

		return view;
	}
}

package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;

/**
 * Collects a postal address. Values are written to ApiClient.getProfileBuilder() only when Continue
 * is pressed, not while typing.
 */
public class MailingAddressFragment extends QuestionFragment {

    public MailingAddressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments questionIndex keeps its inherited value; this page reads no answers or
        // question text.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_mailing_address, container, false);

        final TextView number = (TextView) rootView.findViewById(R.id.adscend_fragment_mailing_address_questionno);
        // The displayed number is one less than the "index" argument.
        number.setText(String.format(questionFormat, questionIndex - 1));

        final TextInputEditText addressLine1Input = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_input_1);
        final TextInputEditText addressLine2Input = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_input_2);
        final TextInputEditText cityInput = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_city);
        final TextInputEditText stateInput = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_state);
        final TextInputEditText zipInput = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_zip_state);

        final Button continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_mailing_address_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saved as typed, untrimmed; the trim below is only used to decide whether
                // Continue is enabled.
                ApiClient.getProfileBuilder().address1 = addressLine1Input.getText().toString();
                ApiClient.getProfileBuilder().address2 = addressLine2Input.getText().toString();
                ApiClient.getProfileBuilder().city = cityInput.getText().toString();
                ApiClient.getProfileBuilder().state = stateInput.getText().toString();
                ApiClient.getProfileBuilder().zip = zipInput.getText().toString();


                listener.onSelected(questionIndex);
            }
        });

        final Button previousButton = (Button) rootView.findViewById(R.id.adscend_fragment_mailing_address_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeselected(questionIndex);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: a state of "  " trims to length 0 and
                // keeps Continue disabled.
                if (addressLine1Input.getText().toString().trim().length() > 0 &&
                        cityInput.getText().toString().trim().length() > 0 &&
                        stateInput.getText().toString().trim().length() > 0 &&
                        zipInput.getText().toString().trim().length() > 0) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        };
        // Attached before the saved values are written back below, so those setText calls also run
        // afterTextChanged.
        addressLine1Input.addTextChangedListener(textWatcher);
        cityInput.addTextChangedListener(textWatcher);
        zipInput.addTextChangedListener(textWatcher);
        stateInput.addTextChangedListener(textWatcher);

        // Restores what an earlier Continue press saved, so returning to this page shows the
        // previous entries.
        addressLine1Input.setText(ApiClient.getProfileBuilder().address1);
        addressLine2Input.setText(ApiClient.getProfileBuilder().address2);
        cityInput.setText(ApiClient.getProfileBuilder().city);
        stateInput.setText(ApiClient.getProfileBuilder().state);
        zipInput.setText(ApiClient.getProfileBuilder().zip);

        // Applies the watcher's four-field rule to the restored text, so the starting state of
        // Continue matches the fields.
        if (addressLine1Input.getText().toString().trim().length() > 0 &&
                cityInput.getText().toString().trim().length() > 0 &&
                stateInput.getText().toString().trim().length() > 0 &&
                zipInput.getText().toString().trim().length() > 0) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        return rootView;
    }

}

/*
 * Survey step for first and last name. One text watcher on both fields enables continue only while
 * each field holds some non-blank text. Continue copies both fields, untrimmed, into the shared
 * profile builder and reports questionIndex to the listener, and previous reports it through
 * onDeselected. Saved names are restored by setting the field text after the watcher is attached.
 */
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

public class NameFragment extends QuestionFragment {
    private Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_your_name, container, false);

        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_your_name_questionno);
        questionNo.setText(String.format(questionFormat, questionIndex - 1));

        final TextInputEditText firstNameInput = (TextInputEditText) view.findViewById(R.id.adscend_fragment_your_name_first);
        final TextInputEditText lastNameInput = (TextInputEditText) view.findViewById(R.id.adscend_fragment_your_name_last);


        continueButton = (Button) view.findViewById(R.id.adscend_fragment_your_name_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved as typed, so leading or trailing spaces are kept even though the enable
                // check trims them.
                ApiClient.getProfileBuilder().firstName = firstNameInput.getText().toString();
                ApiClient.getProfileBuilder().lastName = lastNameInput.getText().toString();

                listener.onSelected(questionIndex);
            }
        });

        Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_your_name_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeselected(questionIndex);
            }
        });


        TextWatcher checkTextViewsFilledTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read on every change, whichever one fired. For example, a first
                // name of "Ann" with a last name of only spaces keeps continue disabled.
                if (firstNameInput.getText().toString().trim().length() > 0 && lastNameInput.getText().toString().trim().length() > 0) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        };

        // Covers the text the fields hold straight from the layout. It runs before the saved names
        // are restored, so the watcher decides the final state below.
        if (firstNameInput.getText().toString().trim().length() > 0 && lastNameInput.getText().toString().trim().length() > 0) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        firstNameInput.addTextChangedListener(checkTextViewsFilledTextWatcher);
        lastNameInput.addTextChangedListener(checkTextViewsFilledTextWatcher);

        // Must follow the listener registration, because each setText fires the watcher. After the
        // second call the button reflects both restored names together.
        firstNameInput.setText(ApiClient.getProfileBuilder().firstName);
        lastNameInput.setText(ApiClient.getProfileBuilder().lastName);

        return view;
    }
}

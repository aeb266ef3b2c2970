/*
 * Survey step that collects an e-mail address and keeps continue enabled only while the trimmed
 * text matches the platform's e-mail pattern. The address is written to the shared profile builder
 * only when continue is pressed. After that the soft keyboard is hidden and questionIndex is
 * reported to the listener. Previous reports it through onDeselected instead.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;

public class EmailFragment extends QuestionFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, questionIndex keeps the value it already had.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_your_email, container, false);

        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_your_email_questionno);
        questionNo.setText(String.format(questionFormat, questionIndex - 1));

        final TextInputEditText emailInput = (TextInputEditText) view.findViewById(R.id.adscend_fragment_your_email_input);
        final Button continueButton = (Button) view.findViewById(R.id.adscend_fragment_your_email_continuebtn);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed the same way the watcher trims before matching, so the stored value is
                // exactly the text that passed validation.
                ApiClient.getProfileBuilder().email = emailInput.getText().toString().trim();
                // Hide keyboard
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token comes from the fragment's root view, so the view must still be
                // attached when continue is clicked.
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                listener.onSelected(questionIndex);
            }
        });

        Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_your_email_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeselected(questionIndex);
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only text fails the length test first. Anything else must
                // fully match Patterns.EMAIL_ADDRESS, so text with no @ keeps continue disabled.
                if (emailInput.getText().toString().trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        });

        // Runs after the watcher is attached, so restoring the saved address also sets the
        // continue state through afterTextChanged.
        emailInput.setText(ApiClient.getProfileBuilder().email);

        return view;
    }

}

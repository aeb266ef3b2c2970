/*
 * Survey step that records gender as "m" or "f" in the shared profile builder from two radio
 * buttons. A shared click listener writes the code for whichever button ends up checked and
 * enables continue. onCreateView restores a saved code by checking the matching button. Only the
 * continue button is wired here, and it reports questionIndex to the listener.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;

public class GenderFragment extends QuestionFragment {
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
        View view = inflater.inflate(R.layout.adscend_fragment_what_gender, container, false);

        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_what_gender_questionno);
        questionNo.setText(String.format(questionFormat, questionIndex - 1));

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_what_gender_continuebtn);

        final RadioButton male = (RadioButton) view.findViewById(R.id.adscend_fragment_what_gender_male);
        RadioButton female = (RadioButton) view.findViewById(R.id.adscend_fragment_what_gender_female);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelected(questionIndex);
            }
        });

        View.OnClickListener genderRadioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read after the click has already toggled the button, so it reflects the new
                // state.
                boolean checked = ((RadioButton) view).isChecked();

                if (view.getId() == R.id.adscend_fragment_what_gender_male && checked) {
                    ApiClient.getProfileBuilder().gender = "m";
                } else if (view.getId() == R.id.adscend_fragment_what_gender_female && checked) {
                    ApiClient.getProfileBuilder().gender = "f";
                }

                // Enabled on every click of either button, even when neither check above matched.
                continueButton.setEnabled(true);
            }
        };

        male.setOnClickListener(genderRadioClickListener);
        female.setOnClickListener(genderRadioClickListener);

        // setChecked does not fire the click listener, so restoring does not rewrite the profile.
        // Any non-null gender enables continue, including a code other than "m" or "f", which
        // leaves both buttons unchecked.
        if (ApiClient.getProfileBuilder().gender != null) {
            if (ApiClient.getProfileBuilder().gender.equals("m")) {
                male.setChecked(true);
            } else if (ApiClient.getProfileBuilder().gender.equals("f")) {
                female.setChecked(true);
            }

            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        return view;
    }
}

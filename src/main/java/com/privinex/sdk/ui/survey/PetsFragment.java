/*
 * Multi-select pets step whose checkboxes in two columns mirror the shared petFlags array. A left
 * box sets its own flag and clears a checked None box. A right box does the same, except that None
 * clears every other box and flag. After each click, updateContinueButton rescans both columns so
 * continue is enabled only while at least one box is checked. Labels come from a string-array
 * resource and the question text from position seven of the questions_list argument.
 */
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
 * Multi-choice pets step. petFlags keeps one flag per box: left-column boxes first, then
 * right-column boxes, in the same order as the answers array.
 */
public class PetsFragment extends QuestionFragment {
    private Button continueButton;
    private ViewGroup leftBoxes;
    private ViewGroup rightBoxes;

    /**
     * Fixes which entry of the questions_list argument this step shows.
     */
    public PetsFragment(){
        questionListIndex = 7;
    }

    /**
     * Disables first, then re-enables on any checked box in either column, so with nothing checked
     * continue ends disabled. Every child of both columns must be a CheckBox or the cast throws.
     */
    public void updateContinueButton() {
        continueButton.setEnabled(false);
        int i = 0;

        for (i = 0; i < leftBoxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) leftBoxes.getChildAt(i);

            if (box.isChecked()) {
                continueButton.setEnabled(true);
            }
        }

        for (i = 0; i < rightBoxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) rightBoxes.getChildAt(i);

            if (box.isChecked()) {
                continueButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            // onCreateView indexes answers once for every box, so the array must hold at least as
            // many entries as both columns together.
            answers = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_pets_answers)));
            questionText = getArguments().getStringArrayList("questions_list").get(questionListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_what_pet, container, false);

        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_what_pet_questionno);
        questionNo.setText(String.format(questionFormat, questionIndex - 1));

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_what_pet_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelected(questionIndex);
            }
        });

        Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_what_pet_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeselected(questionIndex);
            }
        });

        TextView question = (TextView) view.findViewById(R.id.adscend_fragment_what_pet_question);
        question.setText(questionText);

        leftBoxes = (ViewGroup) view.findViewById(R.id.adscend_fragment_what_pet_leftboxes);
        rightBoxes = (ViewGroup) view.findViewById(R.id.adscend_fragment_what_pet_rightboxes);

        final CheckBox dog = (CheckBox) view.findViewById(R.id.checkbox_dog);
        final CheckBox cat = (CheckBox) view.findViewById(R.id.checkbox_cat);
        final CheckBox reptile = (CheckBox) view.findViewById(R.id.checkbox_reptile);
        final CheckBox rodent = (CheckBox) view.findViewById(R.id.checkbox_rodent);
        final CheckBox bird = (CheckBox) view.findViewById(R.id.checkbox_bird);
        final CheckBox fresh = (CheckBox) view.findViewById(R.id.checkbox_fresh_fish);
        final CheckBox salt = (CheckBox) view.findViewById(R.id.checkbox_salt_fish);
        final CheckBox other = (CheckBox) view.findViewById(R.id.checkbox_other);
        final CheckBox none = (CheckBox) view.findViewById(R.id.checkbox_none);

        View.OnClickListener optionsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((CheckBox) view).isChecked();
                // A box's position within the left column equals its flag index, because left
                // flags come first.
                int index = leftBoxes.indexOfChild((CheckBox) view);
                ApiClient.getProfileBuilder().petFlags[index] = checked;
                // Picking any left box undoes None, which keeps None exclusive.
                if (none.isChecked()) {
                    index = rightBoxes.indexOfChild(none);
                    // Right-column flags sit after all the left ones. With five left boxes, the
                    // fourth right box is petFlags[8].
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.getChildCount() + index] = false;
                    none.setChecked(false);
                }
                updateContinueButton();
            }
        };

        // Starts disabled. The two restore loops below re-enable it if any saved flag is set.
        continueButton.setEnabled(false);

        for (int i = 0; i < leftBoxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) leftBoxes.getChildAt(i);
            // Left box i takes answers[i].
            box.setText(answers.get(i));
            box.setOnClickListener(optionsClickListener);

            // setChecked does not fire click listeners, so restoring flags does not trigger the
            // None exclusivity.
            boolean answer = ApiClient.getProfileBuilder().petFlags[i];

            if (answer) {
                box.setChecked(true);
                continueButton.setEnabled(true);
            } else {
                box.setChecked(false);
            }
        }

        View.OnClickListener exclusiveOptionsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((CheckBox) view).isChecked();
                int index = rightBoxes.indexOfChild((CheckBox) view);
                // Offset by the left column's size. For example, a right box at position 1 with
                // five left boxes writes petFlags[6].
                ApiClient.getProfileBuilder().petFlags[leftBoxes.getChildCount() + index] = checked;
                // This checkbox is "None" (i.e not have pets).
                if (view.getId() == none.getId()) {
                    // Runs whether None was just checked or unchecked, so any click on None clears
                    // the eight other boxes and their flags.
                    dog.setChecked(false);
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.indexOfChild(dog)] = false;
                    cat.setChecked(false);
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.indexOfChild(cat)] = false;
                    reptile.setChecked(false);
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.indexOfChild(reptile)] = false;
                    rodent.setChecked(false);
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.indexOfChild(rodent)] = false;
                    bird.setChecked(false);
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.indexOfChild(bird)] = false;
                    // Deselect the remaining right-hand options
                    fresh.setChecked(false);
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.getChildCount() + rightBoxes.indexOfChild(fresh)] = false;
                    salt.setChecked(false);
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.getChildCount() + rightBoxes.indexOfChild(salt)] = false;
                    other.setChecked(false);
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.getChildCount() + rightBoxes.indexOfChild(other)] = false;
                }
                // If not, this must be one of the elements that are not "none".
                else {
                    // Any other right box clears None and its flag, mirroring the left-column
                    // listener.
                    none.setChecked(false);
                    ApiClient.getProfileBuilder().petFlags[leftBoxes.getChildCount() + rightBoxes.indexOfChild(none)] = false;
                }

                // Rescanning both columns, rather than counting checks, keeps the continue state
                // correct after the bulk clearing above.
                updateContinueButton();
            }
        };

        for (int i = 0; i < rightBoxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) rightBoxes.getChildAt(i);
            // Right-column labels continue in the answers array after the left ones.
            box.setText(answers.get(leftBoxes.getChildCount() + i));
            box.setOnClickListener(exclusiveOptionsClickListener);

            boolean answer = ApiClient.getProfileBuilder().petFlags[leftBoxes.getChildCount() + i];

            if (answer) {
                box.setChecked(true);
                continueButton.setEnabled(true);
            } else {
                box.setChecked(false);
            }
        }

        return view;
    }

}

/*
 * Shows a multi-choice survey question as one checkbox per answer and reports the ids of the
 * checked ones. The Question travels in the fragment arguments; onCreateView restores it, starts
 * an empty QuestionAnswer and keeps the container, and onViewCreated fills the checkbox layout.
 * collectAnswer relies on the checkboxes being added in the same order as getAnswers(), so a child
 * index doubles as the answer index.
 */
package com.veldavex.sdk.ui.activity.surveys.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.model.Answer;
import com.veldavex.sdk.model.QuestionAnswer;
import com.veldavex.sdk.model.Question;
import com.veldavex.sdk.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectFragment extends QuestionFragment {

    public static String questionKey = "multi_question_key";
    Question survey;
    private LinearLayout checkboxLayout;
    private QuestionAnswer answer;
    /**
     * Parent handed to onCreateView, used only so inflated checkboxes get layout params for it
     * without being attached to it.
     */
    private ViewGroup container;

    public static MultiSelectFragment newInstance(Question survey) {
        MultiSelectFragment myFragment = new MultiSelectFragment();
        Bundle args = new Bundle();
        args.putString(questionKey, survey.getQuestionText());
        args.putSerializable("question", survey);
        myFragment.setArguments(args);
        return myFragment;
    }

    private void addCheckboxes(View view) {
        CheckBox checkbox;
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        int padding = DimensionUtils.dpToPx(getActivity(), 5.0F);
        for (int i = 0; i < survey.getAnswers().size(); i++) {
            // attachToRoot is false, so the checkbox is added to checkboxLayout below rather than
            // to container.
            checkbox = (CheckBox) inflater.inflate(R.layout.ot_checkbox, container, false);
            checkbox.setText(((Answer) survey.getAnswers().get(i)).getText());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only a top margin of 5 dp, converted to pixels, separates each checkbox from the one
            // above.
            lp.setMargins(0, padding, 0, 0);
            checkbox.setLayoutParams(lp);
            checkboxLayout.addView(checkbox);
        }
    }

    @Override
    public QuestionAnswer collectAnswer() {
        List<String> indexes = new ArrayList<>();
        for (int i = 0; i < checkboxLayout.getChildCount(); i++) {
            // Child i maps to answer i; e.g. with answers a, b, c and the first and third checked,
            // the options become the ids of a and c.
            if (((CheckBox) checkboxLayout.getChildAt(i)).isChecked()) indexes.add(((Answer) survey.getAnswers().get(i)).getId());
        }
        answer.setOptions(indexes);
        // The answer is enabled only when at least one box is checked; with none it is returned
        // with an empty option list.
        if (indexes.size() > 0) answer.setEnabled(true);
        return answer;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        survey = (Question) getArguments().getSerializable("question");
        answer = new QuestionAnswer(survey.getQuestionId(), survey.getType());
        this.container = container;
        View v = inflater.inflate(R.layout.ot_multiselect_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkboxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);
        TextView tv = (TextView) view.findViewById(R.id.multiselect_question_txt);
        tv.setText(survey.getQuestionText());
        addCheckboxes(view);
    }

}

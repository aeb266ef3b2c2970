/*
 * Shows a single-choice survey question as a radio group, one button per answer, and reports the
 * id of the chosen answer. onCreateView restores the Question from the arguments and starts an
 * empty QuestionAnswer; onViewCreated sets the question text and builds the buttons, selecting the
 * first. collectAnswer maps the checked child index back to the answer list, so buttons must stay
 * in getAnswers() order.
 */
package com.veldavex.sdk.ui.activity.surveys.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.model.Answer;
import com.veldavex.sdk.model.QuestionAnswer;
import com.veldavex.sdk.model.Question;
import com.veldavex.sdk.utils.DimensionUtils;

public class SwitchFragment extends QuestionFragment {

    public static String questionKey = "switch_question_key";
    private Question question;
    private RadioGroup radioGroup;
    private QuestionAnswer answer;
    private ViewGroup container;

    public static SwitchFragment newInstance(Question survey) {
        SwitchFragment myFragment = new SwitchFragment();
        Bundle args = new Bundle();
        args.putString(questionKey, survey.getQuestionText());
        args.putSerializable("question", survey);
        myFragment.setArguments(args);
        return myFragment;
    }

    private void addRadioButtons(View view) {
        RadioButton radioButton;
        int padding = DimensionUtils.dpToPx(getActivity(), 5.0F);
        // The group is looked up here rather than in onViewCreated, so collectAnswer works only
        // after this method has run.
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < question.getAnswers().size(); i++) {
            // Inflated against container only to get layout params; the button is added to the
            // group below.
            radioButton = (RadioButton) inflater.inflate(R.layout.ot_radio_button, container, false);
            radioButton.setText(((Answer) question.getAnswers().get(i)).getText());
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, padding, 0, 0);
            radioButton.setLayoutParams(lp);
            radioGroup.addView(radioButton);
        }
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    public QuestionAnswer collectAnswer() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // The checked button's index picks the answer; e.g. with the third button checked the
            // label becomes the id of getAnswers().get(2).
            if (((RadioButton) radioGroup.getChildAt(i)).isChecked()) answer.setLabel(((Answer) question.getAnswers().get(i)).getId());
        }
        answer.setEnabled(true);
        return answer;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        question = (Question) getArguments().getSerializable("question");
        answer = new QuestionAnswer(question.getQuestionId(), question.getType());
        this.container = container;
        View v = inflater.inflate(R.layout.ot_switch_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv = (TextView) view.findViewById(R.id.switch_question_txt);
        tv.setText(question.getQuestionText());
        addRadioButtons(view);
    }

}

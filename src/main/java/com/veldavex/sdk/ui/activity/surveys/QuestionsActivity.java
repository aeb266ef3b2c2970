/*
 * Walks the user through a list of questions one screen at a time. launch clears the shared
 * AnswerTracker and passes the questions and a survey id, and onCreate reads them and shows
 * question 0. Each question appears as a fragment chosen by its AnswerType and swapped into one
 * container. The OK button saves the current fragment's answer into AnswerTracker and advances
 * questionIndex; after the last question, control passes to VeldaVexController's survey wall.
 * isActive is a static flag that is true between onStart and onStop, and touching any view that is
 * not an EditText hides the soft keyboard.
 */
package com.veldavex.sdk.ui.activity.surveys;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.model.Question;
import com.veldavex.sdk.model.enums.AnswerType;
import com.veldavex.sdk.sdk.VeldaVexController;
import com.veldavex.sdk.ui.activity.BaseActivity;
import com.veldavex.sdk.ui.activity.surveys.answers.AnswerTracker;
import com.veldavex.sdk.ui.activity.surveys.fragments.InputFragment;
import com.veldavex.sdk.ui.activity.surveys.fragments.MultiSelectFragment;
import com.veldavex.sdk.ui.activity.surveys.fragments.QuestionFragment;
import com.veldavex.sdk.ui.activity.surveys.fragments.SwitchFragment;

import java.util.ArrayList;

public class QuestionsActivity extends BaseActivity
        implements View.OnClickListener {

    private ArrayList<Question> questions;
    /**
     * Zero-based position in questions; it starts at 0 and is only increased by nextQuestion.
     */
    private int questionIndex;
    /**
     * Set by showFragment and read by saveCurrentAnswer, so it always refers to the fragment shown
     * most recently.
     */
    private QuestionFragment currentFragment;
    private TextView pageNumberText;
    /**
     * Static, so it is shared by every instance of this screen rather than tracked per activity.
     */
    static boolean isActive = false;
    private String surveyId;

    // ------------------------------------------------------ //

    private void showQuestion(int index) {
        // The index is zero-based but the label is one-based, so index 2 of a five-question list
        // reads "Question 3 of 5".
        pageNumberText.setText("Question " + (index + 1) + " of " + questions.size());
        AnswerType type = questions.get(index).getType();
        // A question with no type is treated as free text and gets the non-numeric input fragment.
        if (type == null) {
            type = AnswerType.TEXT;
        }

        switch (type) {
            case NUMERIC:
                // NUMERIC and TEXT share InputFragment, and the boolean tells them apart: true
                // here, false for TEXT below.
                showFragment(InputFragment.newInstance(questions.get(index), true));
                break;

            case MULTI_PUNCH:
                showFragment(MultiSelectFragment.newInstance(questions.get(index)));
                break;

            case SINGLE_PUNCH:
                showFragment(SwitchFragment.newInstance(questions.get(index)));
                break;

            case TEXT:
                showFragment(InputFragment.newInstance(questions.get(index), false));
                break;
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the hide call is skipped.
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    // ------------------------------------------------------ //

    public static void launch(Context context, ArrayList<Question> questions, String surveyId) {
        // Clearing the shared tracker on every launch keeps answers from an earlier run out of the
        // new one.
        AnswerTracker.getInstance().clear();

        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle questions", questions);
        bundle.putString("bundle question_survey", surveyId);

        Intent starter = new Intent(context, QuestionsActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    // ------------------------------------------------------ //

    private void showFragment(QuestionFragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held, so only one question is on screen
        // at a time.
        transaction.replace(R.id.surveys_container, fragment);
        transaction.commit();
        // currentFragment is updated right away, even though commit only schedules the
        // transaction.
        currentFragment = fragment;
    }

    private boolean isLastQuestion(int index) {
        // With three questions, index 2 gives 2 + 1 == 3, so it counts as the last one.
        return index + 1 == questions.size();
    }

    // ------------------------------------------------------ //

    private void nextQuestion() {
        // On the last question the index is not advanced; the survey wall is opened with this
        // survey's id instead.
        if (isLastQuestion(questionIndex)) {
            VeldaVexController.getInstance().openSurveyWall(this, surveyId);

        } else {
            // move to the next question
            questionIndex++;
            showQuestion(questionIndex);

            // relabel the button on the last question
            if (isLastQuestion(questionIndex)) {
                Button ok_btn = (Button) findViewById(R.id.ok_btn);
                ok_btn.setText("FINISH");

            }

        }
    }

    private boolean saveCurrentAnswer() {
        // Only an answer reporting isEnabled is stored; otherwise false is returned and onClick
        // leaves the user on the same question.
        if (currentFragment.collectAnswer().isEnabled()) {
            AnswerTracker.getInstance().saveAnswer(currentFragment.collectAnswer());
            return true;
        }
        return false;
    }

    // ------------------------------------------------------ //

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            if (saveCurrentAnswer()) {
                nextQuestion();
            }

        } else if (v.getId() == R.id.header_close_btn) {
            // The survey wall is reloaded before this screen is left by the back handling.
            VeldaVexController.getInstance().loadSurveyWall(QuestionsActivity.this, false, surveyId);

            onBackPressed();
        }

    }

    // ------------------------------------------------------ //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ot_surveys_activity);
        // Starting from the root parent_view, the keyboard-hiding touch listener is attached to
        // the whole view tree.
        setupUI(findViewById(R.id.parent_view));

        questions = (ArrayList<Question>) getIntent().getSerializableExtra("bundle questions");
        // The key must match the one launch used for the survey id.
        surveyId = getIntent().getExtras().getString("bundle question_survey");

        // view attach
        TextView headerTitle = (TextView) findViewById(R.id.header_title);

        // set listeners
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.header_close_btn).setOnClickListener(this);

        pageNumberText = (TextView) findViewById(R.id.page_number_txt);
        // The page counter is hidden when there is only one question.
        if (questions.size() == 1) {
            pageNumberText.setVisibility(View.GONE);
        } else {
            pageNumberText.setVisibility(View.VISIBLE);
        }

        headerTitle.setText(getResources().getString(R.string.ot_intro_title));

        // questions must not be empty, since index 0 is read here unconditionally.
        showQuestion(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    public void setupUI(View view) {

        // EditText views are skipped, so touching an input field does not close the keyboard it
        // needs.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(QuestionsActivity.this);
                    // Returning false leaves the touch unconsumed, so the view still handles the
                    // event normally.
                    return false;
                }

            });
        }

        if (view instanceof ViewGroup) {

            // Recursing into every child of a ViewGroup reaches nested views at any depth.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }
}

/*
 * Shows a survey's intro screen before its questions. launch packs the question list and a
 * SurveyIntro into the intent extras, and onCreate reads them back under the same keys and fills
 * four text views from the intro. The continue button hands the same questions on to
 * QuestionsActivity and closes this screen, while the close button goes through the normal back
 * handling.
 */
package com.veldavex.sdk.ui.activity.surveys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.model.Question;
import com.veldavex.sdk.model.SurveyIntro;
import com.veldavex.sdk.ui.activity.BaseActivity;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Held only so the continue button can forward the list to QuestionsActivity unchanged.
     */
    private ArrayList<Question> questions;
    private ProgressBar loaderView;
    private SurveyIntro intro;

    // ------------------------------------------------------ //

    public static void launch(Context context, ArrayList<Question> questions, SurveyIntro surveyIntro) {
        Bundle bundle = new Bundle();
        // These two keys must match the ones onCreate reads back; both values travel as
        // Serializable extras, so Question and SurveyIntro must stay serializable.
        bundle.putSerializable("bundle questions", questions);
        bundle.putSerializable("bundle intro", surveyIntro);

        Intent starter = new Intent(context, NotificationActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    // ------------------------------------------------------ //

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.continue_btn) {
            // move to questions
            QuestionsActivity.launch(this, questions, "");
            // Finishing right after the launch drops this intro from the back stack, so leaving
            // the questions screen does not come back here.
            finish();

        } else if (v.getId() == R.id.header_close_btn) {
            // Routing the close button through onBackPressed gives it exactly the same behaviour
            // as the system back key.
            onBackPressed();

        }
    }

    // ------------------------------------------------------ //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_notification_activity);

        // set listeners
        findViewById(R.id.continue_btn).setOnClickListener(this);

        // bind views
        TextView headerTitle = (TextView) findViewById(R.id.header_title);

        loaderView = (ProgressBar) findViewById(R.id.loader_view);

        TextView entryText = (TextView) findViewById(R.id.entry_text);
        TextView entryTitleText = (TextView) findViewById(R.id.entry_title_text);
        TextView entryBodyText = (TextView) findViewById(R.id.entry_body_text);
        TextView entryFooterText = (TextView) findViewById(R.id.entry_footer_text);

        // get data from intent
        questions = (ArrayList<Question>) getIntent().getSerializableExtra("bundle questions");
        // The casts rely on launch having stored exactly these types under these keys.
        intro = (SurveyIntro) getIntent().getSerializableExtra("bundle intro");

        // view setup
        headerTitle.setText(getResources().getString(R.string.ot_intro_title));
        findViewById(R.id.header_close_btn).setOnClickListener(this);

        // intro must be present in the intent, because its getters are called here with no null
        // check.
        entryText.setText(intro.getText());
        entryTitleText.setText(intro.getTitle());
        entryBodyText.setText(intro.getBody());
        entryFooterText.setText(intro.getFooter());
    }

}

/*
 * Drives the surveys flow end to end against the backend from the base class. The flow runs from
 * the survey wall, through an optional profile-question intro and QuestionsActivity, to the
 * survey's own page. Each step clicks a real view, idles the main looper and then creates the next
 * started activity with next(). Answers are checked in backend.answers, and listener events are
 * checked in the shared heard list. Every test starts from one listed survey, "s1", whose single
 * question has the type 3 choices c1 and c2.
 */
package com.veldavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldavex.sdk.sdk.VeldaVexController;
import com.veldavex.sdk.sdk.VeldaVexSdkManager;
import com.veldavex.sdk.ui.activity.surveys.NotificationActivity;
import com.veldavex.sdk.ui.activity.surveys.QuestionsActivity;
import com.veldavex.sdk.ui.activity.surveys.SurveyWallActivity;

import org.junit.Before;
import org.junit.Test;

import stub.veldavex.VeldaVexBackend;

public class VeldaVexSurveysTest extends VeldaVexTestBase {

    @Before
    public void surveys() throws Exception {
        // SurveysSdk uses the same app and user as VeldaVexSdk, so answers are stored under
        // "user1"; stopBackend clears this singleton again.
        SurveysSdk.getInstance().init("app1", "secret1", "user1");
        VeldaVexSdkManager.getInstance().setSurveysListener(new Heard());
        VeldaVexSdkManager.getInstance().initSdks(host);
        // Choices are written as "id=label": the radio buttons show the labels, and the stored
        // answers hold the ids.
        backend.addSurvey("s1", "Shopping survey", "120", VeldaVexBackend.question("shop", "Where do you shop?", 3, "c1=Online", "c2=Stores"));
    }

    /**
     * Clicks OK and then idles the main looper, so posted work such as moving to the next question
     * or starting an activity finishes before the caller asserts.
     */
    private static void ok(QuestionsActivity questions) {
        questions.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileQuestionsTakeInputMultiSelectAndSwitchAnswers() throws Exception {
        // These tests treat type 1 as free text, type 2 as checkboxes and type 3 as radio buttons.
        backend.addProfileQuestion(VeldaVexBackend.question("age", "Your age?", 1));
        backend.addProfileQuestion(VeldaVexBackend.question("pets", "Your pets?", 2, "a1=Cat", "a2=Dog", "a3=Fish"));
        backend.addProfileQuestion(VeldaVexBackend.question("home", "Your home?", 3, "b1=Flat", "b2=House"));
        // With profile questions pending, the wall opens NotificationActivity first instead of the
        // list.
        VeldaVexController.getInstance().openSurveyWall(host, "");
        NotificationActivity intro = next(NotificationActivity.class);
        assertEquals("A few questions first", ((TextView) intro.findViewById(R.id.entry_title_text)).getText().toString());
        intro.findViewById(R.id.continue_btn).performClick();
        QuestionsActivity questions = next(QuestionsActivity.class);
        assertEquals("Question 1 of 3", ((TextView) questions.findViewById(R.id.page_number_txt)).getText().toString());
        ok(questions);
        // OK with an empty text answer must not advance; the page stays on question 1.
        assertEquals("Question 1 of 3", ((TextView) questions.findViewById(R.id.page_number_txt)).getText().toString());
        ((EditText) questions.findViewById(R.id.input_answer_edit)).setText("27");
        ok(questions);
        LinearLayout boxes = questions.findViewById(R.id.checkbox_layout);
        assertEquals("Dog", ((CheckBox) boxes.getChildAt(1)).getText().toString());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        ok(questions);
        // On the last of three questions the OK button reads FINISH.
        assertEquals("FINISH", ((Button) questions.findViewById(R.id.ok_btn)).getText().toString());
        ((RadioButton) ((RadioGroup) questions.findViewById(R.id.radio_group)).getChildAt(1)).setChecked(true);
        ok(questions);
        SurveyWallActivity wall = next(SurveyWallActivity.class);
        // Answers are keyed by question id, each holding a JSON array of typed text or choice ids.
        assertEquals("{\"age\":[\"27\"],\"pets\":[\"a1\",\"a3\"],\"home\":[\"b2\"]}", backend.answers.get("user1").toString());
        assertTrue(questions.isFinishing());
        // After the last answer the question screen finishes and the wall lists the one survey.
        assertEquals(1, ((ListView) wall.findViewById(R.id.offer_list)).getAdapter().getCount());
        assertTrue(heard.contains("opened"));
    }

    @Test
    public void surveyWallListsSurveysAndATapLeadsThroughItsQuestionsToTheSurvey() {
        // No profile questions are added here, so the wall opens straight away.
        VeldaVexController.getInstance().openSurveyWall(host, "");
        SurveyWallActivity wall = next(SurveyWallActivity.class);
        assertEquals("Earn Coins", ((TextView) wall.findViewById(R.id.header_title)).getText().toString());
        android.view.View row = row(wall, 0);
        assertEquals("Shopping survey", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("120", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        ImageView image = row.findViewById(R.id.image);
        // The row image loads on another thread, so the test waits for it before tapping.
        await(() -> image.getDrawable() != null);
        row.performClick();
        // Tapping the row opens that survey's own question, with its choices in the order given.
        QuestionsActivity questions = next(QuestionsActivity.class);
        assertEquals("Stores", ((RadioButton) ((RadioGroup) questions.findViewById(R.id.radio_group)).getChildAt(1)).getText().toString());
        ok(questions);
        // After OK the survey page is opened as an intent whose data is the backend's /survey/s1
        // URL.
        assertEquals(backend.url("/survey/s1"), nextIntent().getDataString());
        // The test checks no radio button, yet c1, the first choice, is stored.
        assertEquals("[\"c1\"]", backend.answers.get("user1").optJSONArray("shop").toString());
    }

    @Test
    public void surveyWallOpensWithoutASurveysListener() {
        // A null listener must not stop the wall from opening or listing the survey.
        VeldaVexSdkManager.getInstance().setSurveysListener(null);
        VeldaVexController.getInstance().openSurveyWall(host, "");
        SurveyWallActivity wall = next(SurveyWallActivity.class);
        assertEquals(1, ((ListView) wall.findViewById(R.id.offer_list)).getAdapter().getCount());
    }

    @Test
    public void multiSelectQuestionSurvivesRecreation() throws Exception {
        // Only the ids and types differ from the first test; the titles are reused.
        backend.addProfileQuestion(VeldaVexBackend.question("kids", "Your pets?", 2, "a1=Cat", "a2=Dog", "a3=Fish"));
        backend.addProfileQuestion(VeldaVexBackend.question("car", "Your home?", 3, "b1=Flat", "b2=House"));
        VeldaVexController.getInstance().openSurveyWall(host, "");
        next(NotificationActivity.class).findViewById(R.id.continue_btn).performClick();
        android.content.Intent toQuestions = nextIntent();
        // The activity is built by hand, not through next(), to keep the controller that
        // recreate() needs.
        org.robolectric.android.controller.ActivityController<QuestionsActivity> c = org.robolectric.Robolectric.buildActivity(QuestionsActivity.class, toQuestions).setup();
        shadowOf(Looper.getMainLooper()).idle();
        c.recreate(); // e.g. a dark-mode or locale change on the first (multi-select) question
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout boxes = c.get().findViewById(R.id.checkbox_layout);
        // After recreation the checkboxes must be rebuilt with the same choices in order.
        assertEquals("Dog", ((CheckBox) boxes.getChildAt(1)).getText().toString());
    }
}

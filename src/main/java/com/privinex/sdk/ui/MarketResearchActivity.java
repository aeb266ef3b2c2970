/*
 * Hosts the survey-profile flow as a sequence of fragment pages that replace one another in a
 * single container. fragmentClasses fixes the page order from a get-started page, through the
 * profile questions and the processing and success pages, to the survey list last. showPage
 * creates the fragment at an index and passes it that index and the question strings. Pages move
 * forward through onSelected and back through onDeselected, and refresh jumps to the index
 * reported by the shared profile builder. onCreate copies launch extras into ApiClient's static
 * fields and opens on the survey list.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.ui.survey.SurveyCountryFragment;
import com.privinex.sdk.ui.survey.SurveyCreateProfileFragment;
import com.privinex.sdk.ui.survey.SurveyCurrentEmploymentFragment;
import com.privinex.sdk.ui.survey.SurveyDevicesFragment;
import com.privinex.sdk.ui.survey.SurveyEthnicBackgroundFragment;
import com.privinex.sdk.ui.survey.SurveyGetStartedFragment;
import com.privinex.sdk.ui.survey.SurveyHighestEducationFragment;
import com.privinex.sdk.ui.survey.HispanicDescentFragment;
import com.privinex.sdk.ui.survey.ChildrenFragment;
import com.privinex.sdk.ui.survey.MailingAddressFragment;
import com.privinex.sdk.ui.survey.PretaxIncomeFragment;
import com.privinex.sdk.ui.survey.PrimaryOccupationFragment;
import com.privinex.sdk.ui.survey.ProcessAnswersFragment;
import com.privinex.sdk.ui.survey.ProfileSuccessFragment;
import com.privinex.sdk.ui.survey.ResidenceFragment;
import com.privinex.sdk.ui.survey.SurveyListFragment;
import com.privinex.sdk.ui.survey.DateOfBirthFragment;
import com.privinex.sdk.ui.survey.GenderFragment;
import com.privinex.sdk.ui.survey.PetsFragment;
import com.privinex.sdk.ui.survey.RelationshipFragment;
import com.privinex.sdk.ui.survey.EmailFragment;
import com.privinex.sdk.ui.survey.NameFragment;
import com.privinex.sdk.util.NameUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketResearchActivity extends AppCompatActivity implements TabSelectionListener, Refreshable {
    private final String tag = NameUtils.makeLogTag(this.getClass().getSimpleName());
    private List fragmentClasses;
    public String integratedWall = null;
    private String optionalParams;

    public static String SUBID2_KEY = "subid2";
    public static String SUBID3_KEY = "subid3";
    public static String SUBID4_KEY = "subid4";

    /**
     * Sets the three extras that onCreate always reads. The optional "is_integrated_wall",
     * "is_unity" and "request_optional_params" extras are read by onCreate but not set here.
     */
    public static Intent createIntent(Context context, String pubId, String deviceKey, String userId) {
        Intent intent = new Intent(context, MarketResearchActivity.class);
        intent.putExtra("pub_Id", pubId);
        intent.putExtra("profile_Id", deviceKey);
        intent.putExtra("sub_id1", userId);
        return intent;
    }

    /**
     * Question strings from resources. Every page gets the whole list plus its own index.
     */
    private ArrayList questions;

    /**
     * Pages 0 and 1 get one title and the rest another; the survey list then clears it. Any
     * exception from newInstance or the transaction is printed and swallowed, which leaves the
     * current page in place. Each class needs a public no-argument constructor.
     */
    private void showPage(int index, boolean animation) {
        if (index <= 1) {
            setTitle("Take Surveys - Earn Rewards");
        } else {
            setTitle("Fill Out Your Survey Profile");
        }
        try {
            Class clazz = (Class) fragmentClasses.get(index);
            Fragment frag = (Fragment) clazz.newInstance();
            Bundle arg = new Bundle();
            arg.putInt("index", index);
            arg.putStringArrayList("questions_list", questions);
            if (frag instanceof SurveyListFragment) {
                ((SurveyListFragment) frag).setMarketMode(integratedWall);
                setTitle("");
                arg.putString("request_optional_params", optionalParams);
            }
            frag.setArguments(arg);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (animation) {
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            }

            // replace removes the previous page, so only one page fragment is attached at a time.
            transaction.replace(R.id.adscend_activity_market_research_frag_holder, frag, "Fragment_" + index);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadQuestions() {
        String[] questionStrings = getResources().getStringArray(R.array.survey_profile_questions);
        questions = new ArrayList(Arrays.asList(questionStrings));
    }

    private void loadFragmentClasses() {
        // Array order defines the page indexes: 22 classes, indexes 0 to 21. SurveyListFragment
        // must stay last, because onSelected and onCreate find it as size() - 1.
        Class[] classes = new Class[]{
                SurveyGetStartedFragment.class,
                SurveyCreateProfileFragment.class,
                GenderFragment.class,
                DateOfBirthFragment.class,
                RelationshipFragment.class,
                ChildrenFragment.class,
                HispanicDescentFragment.class,
                SurveyEthnicBackgroundFragment.class,
                PetsFragment.class,
                SurveyCurrentEmploymentFragment.class,
                SurveyHighestEducationFragment.class,
                PretaxIncomeFragment.class,
                ResidenceFragment.class,
                PrimaryOccupationFragment.class,
                SurveyDevicesFragment.class,
                MailingAddressFragment.class,
                SurveyCountryFragment.class,
                NameFragment.class,
                EmailFragment.class,
                ProcessAnswersFragment.class,
                ProfileSuccessFragment.class,
                SurveyListFragment.class};

        fragmentClasses = new ArrayList(Arrays.asList(classes));
    }

    @Override
    public void onSelected(int index) {
        // index is the current page. From 21, the target 22 equals size() and is clamped back to
        // the list. From 20, the target 21 is the list: the profile builder is reset, and in
        // integrated-wall mode "1" the activity returns RESULT_OK with "data" true and finishes.
        int target = index + 1;
        if (target == fragmentClasses.size()) { // Exceed bounds of page size
            target -= 1; // Show SurveyListFragment
        } else if (target == fragmentClasses.size() - 1) { // If moving to SurveyListFragment
            ApiClient.resetProfileBuilder();
            if (this.integratedWall != null && this.integratedWall.equalsIgnoreCase("1")) { // Return a result to the caller
                Intent returnIntent = getIntent();
                returnIntent.putExtra("data", true);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                showPage(target, true);
            }
        }
        // Skipped after finish() above, so a finishing activity does not start a fragment
        // transaction.
        if (!isFinishing()) {
            showPage(target, true);
        }

    }

    @Override
    public void onDeselected(int index) {
        // Going back from the first page stays on page 0.
        int target = index - 1;
        if (target < 0) {
            target = 0;
        }
        showPage(target, true);
    }

    @Override
    public void refresh() {
        // The target page comes entirely from the shared profile builder's lastFilledIndex.
        showPage(ApiClient.getProfileBuilder().lastFilledIndex(1), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_market_research);
        Toolbar toolbar = (Toolbar) findViewById(R.id.adscend_activity_market_research_toolbar);

        setSupportActionBar(toolbar);
        Bundle b = getIntent().getExtras();

        // These values go into static fields on ApiClient, so every later API call in the process
        // sees them. The extras must be present, or b is null.
        ApiClient.sessionToken = b.getString("pub_Id");
        ApiClient.deviceKey = b.getString("profile_Id");
        ApiClient.userId = b.getString("sub_id1");
        // Only SurveyListFragment receives these parameters, through its arguments in showPage.
        optionalParams = b.getString("request_optional_params");
        String unity = b.getString("is_unity");
        // Any non-null value enables Unity mode; the string itself is not checked.
        if (unity != null) {
            ApiClient.isUnity = true;
        }

        ApiClient.appKey = "10";
        // Here any non-null value changes appKey, whereas onSelected returns a result only when
        // the value equals "1".
        integratedWall = b.getString("is_integrated_wall");
        if (integratedWall != null) {
            ApiClient.appKey = "4";
        }

        loadFragmentClasses();
        loadQuestions();

        // Opens directly on the survey list, the last class, without animation.
        showPage(fragmentClasses.size() - 1, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

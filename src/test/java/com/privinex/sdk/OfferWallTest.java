/*
 * Exercises the offer wall's activities end to end against a TLS server on loopback; the server
 * starts once per class, and its SSL context and host are installed before any activity runs. Each
 * test reseeds the same data and clears the wall's statics, then opens an activity through
 * Robolectric. It moves between screens by taking the started intent, building the next activity
 * from it and handing its result back with receiveResult. waitUntil is how every test waits for
 * network replies, running the main looper as it polls.
 */
package com.privinex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.api.model.Offer;
import com.privinex.sdk.api.model.SurveyProfile;
import com.privinex.sdk.ui.AnswersListActivity;
import com.privinex.sdk.ui.CreateProfileView;
import com.privinex.sdk.ui.FiltersActivity;
import com.privinex.sdk.ui.MarketResearchActivity;
import com.privinex.sdk.ui.OfferView;
import com.privinex.sdk.ui.OffersActivity;
import com.privinex.sdk.ui.RewardedVideoPlayActivity;
import com.privinex.sdk.ui.SupportActivity;
import com.privinex.sdk.ui.SurveyView;
import com.privinex.sdk.ui.survey.SupportFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import stub.privinex.PrivinexServer;

/**
 * The offer wall's jobs, against the stand-in server over TLS on loopback. Conscrypt stays off: the
 * JDK's TLS client cannot start with it as the first security provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OfferWallTest {
    /**
     * Shared by all tests of the class; seed clears its lists before each one.
     */
    private static PrivinexServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PrivinexServer.start();
        // Every later HttpsURLConnection gets its sockets from the server's SSL context.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext().getSocketFactory());
        // Set before any wall is created, so every request goes to this server.
        System.setProperty("privinex.api.host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void seed() throws Exception {
        // Otherwise requests and clicks logged by one test would satisfy the next test's
        // requested() checks and waits.
        server.offers.clear();
        server.surveys.clear();
        server.categories.clear();
        server.profiles.clear();
        server.transactions.clear();
        server.tickets.clear();
        server.clicks.clear();
        server.requests.clear();
        server.addCategory("c1", "Games");
        server.addCategory("c2", "Shopping");
        // Offers o1 to o35 pay 100 + 10·i, so o1 pays 110 and o35 pays 450; every fifth one (o5,
        // o10 … o35, seven in all) is in c2, the other 28 in c1.
        for (int i = 1; i <= 35; i++) {
            server.addOffer("o" + i, "Offer " + i, 100 + i * 10, i % 5 == 0 ? "c2" : "c1", i == 1);
        }
        // The third argument, 1500, shows on the first survey card as +1,500.
        server.addSurvey("s1", "10", 1500);
        server.addSurvey("s2", "15", 2000);
        server.addSurvey("s3", "20", 2500);
        // The wall keeps its sort, category and fetched categories in statics; start as a new process.
        for (String name : new String[] {"sortOption", "categoryFilter"}) {
            // sortOption and categoryFilter are private, so they are nulled by reflection.
            Field f = OffersActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // categoryFilters is the static list of fetched categories, cleared so this test starts
        // without one.
        OffersActivity.categoryFilters = null;
        // A profile builder filled by an earlier test would make the wizard resume at its last
        // page.
        ApiClient.resetProfileBuilder();
    }

    private static void waitUntil(String what, BooleanSupplier done) {
        // 20 seconds in all; the condition is checked first, so a met condition returns without
        // idling.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advances the paused main looper's clock by 20 ms, running any tasks that come due,
            // delayed ones included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // A short sleep lets the server and network threads progress between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean requested(String part) {
        // Holds the list's lock while scanning, since server threads add to it during the test.
        synchronized (server.requests) {
            for (String r : server.requests) {
                if (r.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static OffersActivity openWall(String user, boolean withProfile) {
        if (withProfile) {
            // An empty stored profile counts as an existing one; without it, the wall's first row
            // is the create-profile card.
            server.profiles.put(user, new JsonObject());
        }
        Hashtable<String, String> params = new Hashtable<>();
        // The wall sends this value as subid2 and the user as subid1.
        params.put(OffersActivity.subId2Param, "app-" + user);
        Intent intent = OffersActivity.createIntent(RuntimeEnvironment.getApplication(), "pub1", "wall1", user, params);
        OffersActivity wall = Robolectric.buildActivity(OffersActivity.class, intent).setup().get();
        // Its own first page, no request left in flight (a reply for another wall fills the same static list).
        ProgressBar loading = wall.findViewById(R.id.activity_offers_progressbar);
        // More than 30 rows means the first page of 30 offers has arrived beside the survey cards.
        waitUntil("the first offer page", () -> grid(wall).getCount() > 30 && loading.getVisibility() != View.VISIBLE);
        return wall;
    }

    private static ListAdapter grid(OffersActivity wall) {
        return ((GridView) wall.findViewById(R.id.activity_offers_collectionview)).getAdapter();
    }

    private static View row(OffersActivity wall, int position) {
        GridView grid = wall.findViewById(R.id.activity_offers_collectionview);
        // A null convertView makes the adapter build a fresh row for that position, as the grid
        // would when rendering it.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void wallOpensWithCurrencyTitleSurveyCardsAndNextPageOnScroll() {
        OffersActivity wall = openWall("u-wall", true);

        assertEquals("Earn Coins", wall.getTitle().toString());
        // Two survey cards come before the first 30 offers.
        assertEquals(2 + 30, grid(wall).getCount());
        SurveyView survey = (SurveyView) row(wall, 0);
        // 1500 credits are shown with a grouping comma.
        assertEquals("+1,500", survey.creditsButton.getText().toString());
        assertTrue(requested("subid1=u-wall") && requested("subid2=app-u-wall") && requested("offset=0"));

        // Rendering the last offer of the page fetches the next one.
        row(wall, 29);
        // The second page holds the remaining 5 offers, so the grid reaches 2 + 35 = 37 rows.
        waitUntil("the second page", () -> grid(wall).getCount() == 2 + 35);
        assertTrue(requested("offset=30"));
    }

    @Test
    public void tappingAnOfferOpensItsClickUrl() {
        OffersActivity wall = openWall("u-tap", true);

        ((OfferView) row(wall, 2)).creditsButton.performClick();

        // Row 2 is the first offer, o1, right after the two survey cards; its button starts a VIEW
        // intent for a result.
        ShadowActivity.IntentForResult started = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        // The intent's data is o1's click url on the server.
        assertEquals(server.url("/click/o1"), started.intent.getDataString());
    }

    @Test
    public void closingAnOfferHidesIt() {
        OffersActivity wall = openWall("u-hide", true);
        int before = grid(wall).getCount();

        ((OfferView) row(wall, 3)).closeButton.performClick();

        // Row 3 held o2; once it is hidden the grid has one row less and o3 moves up to row 3.
        assertEquals(before - 1, grid(wall).getCount());
        assertEquals("o3", ((Offer) grid(wall).getItem(3)).getOfferId());
    }

    @Test
    public void sortAndCategoryFromFiltersReloadTheList() {
        OffersActivity wall = openWall("u-sort", true);
        // The sort menu item starts the filters screen, which is then built from that intent.
        shadowOf(wall).clickMenuItem(R.id.action_sort);
        Intent toFilters = shadowOf(wall).getNextStartedActivity();
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, toFilters).setup().get();
        ListView list = filters.findViewById(R.id.activity_filters_listview);
        // The list has rows only after the categories request has returned.
        waitUntil("the categories", () -> list.getAdapter() != null);

        list.performItemClick(null, 3, 3); // Payout: High to Low
        list.performItemClick(null, 9, 9); // the second fetched category, Shopping
        // onSaveClick builds the result intent that the wall receives next.
        filters.onSaveClick(null);
        // Cleared so the checks below see only the reload that the result triggers.
        server.requests.clear();
        shadowOf(wall).receiveResult(toFilters, Activity.RESULT_OK, shadowOf(filters).getResultIntent());

        // c2 holds seven offers, so the list shows the two survey cards plus 7.
        waitUntil("the filtered list", () -> grid(wall).getCount() == 2 + 7);
        assertTrue(requested("sort_by=payout") && requested("category_id=c2"));
        // By payout high to low, o35 at 450 comes first at row 2 and o5 at 150 last at row 8.
        assertEquals("o35", ((Offer) grid(wall).getItem(2)).getOfferId());
        assertEquals("o5", ((Offer) grid(wall).getItem(8)).getOfferId());
    }

    @Test
    public void supportFormSendsATicketAndRefusesAnInvalidEmail() {
        OffersActivity wall = openWall("u-help", true);
        shadowOf(wall).clickMenuItem(R.id.action_support);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        ((ViewPager) support.findViewById(R.id.activity_support_viewpager)).setCurrentItem(2);
        // Tab 2 is the contact form; its fragment view exists only after the pager has built it.
        waitUntil("the contact tab", () -> contactForm(support) != null);
        View form = contactForm(support).getView();
        ((Spinner) form.findViewById(R.id.fragment_support_subject_spinner)).setSelection(2);
        View send = form.findViewById(R.id.fragment_support_send_btn);
        // The send button shows only once a subject is chosen.
        waitUntil("the message field", () -> send.getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.fragment_support_name_input)).setText("Ann");
        EditText email = form.findViewById(R.id.fragment_support_email_input);
        email.setText("ann@");
        ((EditText) form.findViewById(R.id.fragment_support_message_input)).setText("The app crashes");

        // An email without a domain is refused in the form: the email layout shows the error and
        // no ticket is posted.
        send.performClick();
        TextInputLayout emailLayout = form.findViewById(R.id.fragment_support_email_layout);
        assertEquals(support.getString(R.string.valid_email_required), String.valueOf(emailLayout.getError()));

        email.setText("ann@example.com");
        send.performClick();
        waitUntil("the ticket", () -> server.tickets.size() == 1);
        assertEquals("ann@example.com", server.tickets.get(0).get("email"));
        // Subject position 2 is posted as subject_id 2.
        assertEquals("2", server.tickets.get(0).get("subject_id"));
        // The ticket carries the wall's user id.
        assertEquals("u-help", server.tickets.get(0).get("user"));
        // A dialog confirms the sent message.
        waitUntil("the sent message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    private static SupportFragment contactForm(SupportActivity support) {
        for (Fragment f : support.getSupportFragmentManager().getFragments()) {
            // Only a SupportFragment whose view exists is returned, so callers can wait for the
            // tab to be built.
            if (f instanceof SupportFragment && f.getView() != null) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    @Test
    public void surveyProfileWizardWalksItsQuestionsAndPostsTheProfile() {
        OffersActivity wall = openWall("u-new", false);
        ((CreateProfileView) row(wall, 0)).creditsButton.performClick();
        // Without a profile, row 0 is the create-profile card, and its button starts the profile
        // wizard.
        Intent toWizard = shadowOf(wall).getNextStartedActivity();
        MarketResearchActivity wizard = Robolectric.buildActivity(MarketResearchActivity.class, toWizard).setup().get();

        // Each page is a fragment tagged Fragment_ plus its index, reached in turn by the previous
        // page's continue button.
        click(page(wizard, 0), R.id.adscend_fragment_getstarted_nextbtn);
        click(page(wizard, 1), R.id.adscend_fragment_create_profile_nextbtn);
        View p = page(wizard, 2);
        click(p, R.id.adscend_fragment_what_gender_male);
        click(p, R.id.adscend_fragment_what_gender_continuebtn);
        p = page(wizard, 3);
        click(p, R.id.adscend_fragment_what_dob_btn);
        // The date button opens a DatePickerDialog, which is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the posted dob is 1990-05-17.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback on the main looper before the continue button is checked for
        // being enabled.
        shadowOf(Looper.getMainLooper()).idle();
        click(p, R.id.adscend_fragment_what_dob_continuebtn);
        // radio and pick answer by index and then press the page's continue button.
        radio(page(wizard, 4), R.id.adscend_fragment_what_relationship_radiogroup, 1, R.id.adscend_fragment_what_relationship_continuebtn);
        pick(wizard, page(wizard, 5), R.id.adscend_fragment_how_children_answerbtn, 4, R.id.adscend_fragment_how_children_continuebtn);
        radio(page(wizard, 6), R.id.adscend_fragment_hispanic_descent_radiogroup, 1, R.id.adscend_fragment_hispanic_descent_continuebtn);
        pick(wizard, page(wizard, 7), R.id.adscend_fragment_ethnic_background_answerbtn, 0, R.id.adscend_fragment_ethnic_background_continuebtn);
        p = page(wizard, 8);
        click(p, R.id.checkbox_dog);
        click(p, R.id.adscend_fragment_what_pet_continuebtn);
        pick(wizard, page(wizard, 9), R.id.adscend_fragment_current_employment_answerbtn, 0, R.id.adscend_fragment_current_employment_continuebtn);
        pick(wizard, page(wizard, 10), R.id.adscend_fragment_highest_education_answerbtn, 4, R.id.adscend_fragment_highest_education_continuebtn);
        pick(wizard, page(wizard, 11), R.id.adscend_fragment_pretax_income_answerbtn, 2, R.id.adscend_fragment_pretax_income_continuebtn);
        radio(page(wizard, 12), R.id.adscend_fragment_residence_radiogroup, 1, R.id.adscend_fragment_residence_continuebtn);
        pick(wizard, page(wizard, 13), R.id.adscend_fragment_primary_occupation_answerbtn, 1, R.id.adscend_fragment_primary_occupation_continuebtn);
        p = page(wizard, 14);
        click(p, R.id.checkbox_android);
        click(p, R.id.adscend_fragment_devices_you_own_continuebtn);
        p = page(wizard, 15);
        type(p, R.id.adscend_fragment_mailing_address_input_1, "1 Main St");
        type(p, R.id.adscend_fragment_mailing_address_city, "Toronto");
        type(p, R.id.adscend_fragment_mailing_address_state, "ON");
        type(p, R.id.adscend_fragment_mailing_zip_state, "M5V 2T6");
        click(p, R.id.adscend_fragment_mailing_address_continuebtn);
        p = page(wizard, 16);
        type(p, R.id.fragment_country_input, "Canada");
        click(p, R.id.adscend_fragment_country_continuebtn);
        p = page(wizard, 17);
        type(p, R.id.adscend_fragment_your_name_first, "Ann");
        type(p, R.id.adscend_fragment_your_name_last, "Lee");
        click(p, R.id.adscend_fragment_your_name_continuebtn);
        p = page(wizard, 18);
        type(p, R.id.adscend_fragment_your_email_input, "ann@example.com");
        click(p, R.id.adscend_fragment_your_email_continuebtn);
        // Page 19 is not driven here: it sends the profile, and page 20 follows when the post
        // succeeds.
        click(page(wizard, 20), R.id.adscend_fragment_profile_success_continuebtn);

        JsonObject posted = server.profiles.get("u-new");
        assertEquals("m", posted.get("gender").getAsString());
        assertEquals("1990-05-17", posted.get("dob").getAsString());
        // The typed country name is posted as the code CA.
        assertEquals("CA", posted.get("country").getAsString());
        assertEquals("[2]", posted.getAsJsonObject("answers").get("1").toString());
        assertEquals("[1]", posted.getAsJsonObject("answers").get("8").toString());
        assertEquals("[\"3\"]", posted.get("target_system_selected").toString());
        // The wizard closes itself with RESULT_OK after the success page.
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
    }

    @Test
    public void profileWithAnEmailInUseIsRefusedAndSendsTheUserBack() {
        JsonObject other = new JsonObject();
        other.addProperty("email", "taken@example.com");
        // Another user already owns the email this profile will use.
        server.profiles.put("u-other", other);
        // The static profile builder is filled directly, so the wizard starts with every answer
        // given.
        SurveyProfile profile = ApiClient.getProfileBuilder();
        profile.gender = "f";
        // GregorianCalendar months also count from 0, so this is 2 January 1985.
        profile.dob = new GregorianCalendar(1985, 0, 2).getTime();
        profile.maritalIndex = profile.childrenIndex = profile.hispanicIndex = profile.ethnicIndex = 0;
        profile.employmentIndex = profile.educationIndex = profile.incomeIndex = profile.residenceIndex = 0;
        profile.occupationIndex = profile.countryIndex = 0;
        profile.petFlags[1] = true;
        profile.deviceFlags[0] = 0;
        profile.address1 = "2 Oak Rd";
        profile.city = "Austin";
        profile.zip = "73301";
        profile.firstName = "Bo";
        profile.lastName = "Ray";
        profile.email = "taken@example.com";
        Intent intent = MarketResearchActivity.createIntent(RuntimeEnvironment.getApplication(), "pub1", "wall1", "u-dup");
        intent.putExtra("is_integrated_wall", "1");
        MarketResearchActivity wizard = Robolectric.buildActivity(MarketResearchActivity.class, intent).setup().get();

        // A filled profile resumes at its last page, the email.
        click(page(wizard, 18), R.id.adscend_fragment_your_email_continuebtn);
        View sending = page(wizard, 19);
        Button retry = sending.findViewById(R.id.adscend_fragment_process_answers_retrybtn);
        // The refusal is on screen once the retry button shows.
        waitUntil("the refusal", () -> retry.getVisibility() == View.VISIBLE);

        assertEquals(wizard.getString(R.string.email_exists),
                ((TextView) sending.findViewById(R.id.adscend_fragment_process_answers_failed)).getText().toString());
        // No profile is stored for the refused user.
        assertFalse(server.profiles.containsKey("u-dup"));
        retry.performClick();
        // Retry returns to the email page; page() fails the test if that page never resumes.
        page(wizard, 18);
    }

    private static View page(MarketResearchActivity wizard, int index) {
        // Waits until the tagged fragment is resumed and has a view, so its buttons are live.
        waitUntil("page " + index, () -> {
            Fragment f = wizard.getSupportFragmentManager().findFragmentByTag("Fragment_" + index);
            return f != null && f.isResumed() && f.getView() != null;
        });
        return wizard.getSupportFragmentManager().findFragmentByTag("Fragment_" + index).getView();
    }

    private static void click(View page, int id) {
        View v = page.findViewById(id);
        // A disabled button means the previous answer did not register; the message names the
        // button's resource entry.
        assertTrue("enabled: " + v.getResources().getResourceEntryName(id), v.isEnabled());
        v.performClick();
    }

    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * answer is the radio button's child index within the group.
     */
    private static void radio(View page, int group, int answer, int next) {
        ((RadioGroup) page.findViewById(group)).getChildAt(answer).performClick();
        click(page, next);
    }

    /** Opens the answer list, picks an answer there and hands its result back to the page. */
    private static void pick(MarketResearchActivity wizard, View page, int button, int answer, int next) {
        click(page, button);
        Intent toList = shadowOf(wizard).getNextStartedActivity();
        // The answer list is built from the intent that the page's answer button started.
        AnswersListActivity answers = Robolectric.buildActivity(AnswersListActivity.class, toList).setup().get();
        ((ListView) answers.findViewById(R.id.activity_filters_listview)).performItemClick(null, answer + 1, answer + 1);
        answers.onSaveClick(null);
        // Hands the list's result back to the wizard as if the list activity had returned.
        shadowOf(wizard).receiveResult(toList, Activity.RESULT_OK, shadowOf(answers).getResultIntent());
        click(page, next);
    }

    @Test
    public void completedOffersToastOnReturnFromAnOffer() {
        OffersActivity wall = openWall("u-done", true);
        ((OfferView) row(wall, 2)).creditsButton.performClick();
        // The offer's started intent is kept so a result can be returned for it.
        Intent toOffer = shadowOf(wall).getNextStartedActivity();
        // Two transactions for this user: o1 with status 0 and o2 with status 1.
        server.addTransaction("u-done", "o1", "Offer 1", "110", 0);
        server.addTransaction("u-done", "o2", "Offer 2", "120", 1);
        // Cleared so the reload check waits for the request sent after returning.
        server.requests.clear();

        // Returning from the offer, even canceled, makes the wall check transactions and reload.
        shadowOf(wall).receiveResult(toOffer, Activity.RESULT_CANCELED, null);

        waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast names the unreported o1 and its 110.
        assertTrue(toast, toast.startsWith("Completed offer with currency: ") && toast.contains("Offer 1") && toast.contains("110"));
        assertEquals(1, ShadowToast.shownToastCount()); // only unreported (status 0) transactions
        // The reloaded page itself, not only its request: a reply still on its way would land in
        // the next test and fill that test's wall (the list is static).
        waitUntil("the reload", () -> requested("offset=0") && grid(wall).getCount() == 30);
    }

    @Test
    public void rewardedVideoOfferOpensItsPlayer() {
        JsonObject video = new JsonObject();
        video.addProperty("video_url", server.url("/video/o1.mp4"));
        // offers.get(0) is o1, the first offer seeded; it gains a rewarded_video object holding
        // its video url.
        server.offers.get(0).add("rewarded_video", video);
        OffersActivity wall = openWall("u-video", true);
        OfferView offer = (OfferView) row(wall, 2);
        // A rewarded video offer hides its credits button and is started from its play icon
        // instead.
        assertEquals(View.GONE, offer.creditsButton.getVisibility());

        offer.videoPlayIcon.performClick();

        ShadowActivity.IntentForResult started = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(RewardedVideoPlayActivity.class.getName(), started.intent.getComponent().getClassName());
        // Starting the video also records a click for o1 on the server.
        waitUntil("the click postback", () -> server.clicks.contains("o1"));
        RewardedVideoPlayActivity player = Robolectric.buildActivity(RewardedVideoPlayActivity.class, started.intent).setup().get();
        assertFalse(player.isFinishing());
        // The player stays open, and its media layout holds three views.
        assertEquals(3, ((ViewGroup) player.findViewById(R.id.media_player_layout)).getChildCount());
    }

    @Test
    public void placeholderGoesOnceAndNoOfferIsLost() {
        server.surveys.clear(); // profile exists, no surveys: the wall adds a placeholder first
        server.profiles.put("u-g5a", new JsonObject());
        Intent intent = OffersActivity.createIntent(RuntimeEnvironment.getApplication(), "pub1", "wall1", "u-g5a", new Hashtable<String, String>());
        OffersActivity wall = Robolectric.buildActivity(OffersActivity.class, intent).setup().get();
        waitUntil("the first page", () -> grid(wall).getCount() == 30);
        row(wall, 29);
        // At least 34 rows with loading ended shows that the second page landed while the wall
        // stayed open; the exact count is asserted next.
        waitUntil("the second page", () -> requested("offset=30") && !wall.isFinishing() && grid(wall).getCount() >= 34 && ((ProgressBar) wall.findViewById(R.id.activity_offers_progressbar)).getVisibility() != View.VISIBLE);
        // 35 rows equal the 35 seeded offers, so no offer was lost and no placeholder row remains;
        // row 0 is o1.
        assertEquals(35, grid(wall).getCount());
        assertEquals("o1", ((Offer) grid(wall).getItem(0)).getOfferId());
    }

    @Test
    public void supportTabsSettleAfterRecreation() {
        // Built without an intent; only its tabs are under test.
        org.robolectric.android.controller.ActivityController<SupportActivity> c = Robolectric.buildActivity(SupportActivity.class).setup();
        ((ViewPager) c.get().findViewById(R.id.activity_support_viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one from its saved state.
        c.recreate();
        SupportActivity support = c.get();
        // The recreated pager restores tab 2.
        assertEquals(2, ((ViewPager) support.findViewById(R.id.activity_support_viewpager)).getCurrentItem());
        // The new activity must accept an idle scroll state with its restored tabs.
        support.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE); // threw NullPointerException
    }
}

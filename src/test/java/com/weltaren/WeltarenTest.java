package com.weltaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltaren.view.OfferActivity;
import com.weltaren.view.OfferDescriptionActivity;
import com.weltaren.view.OfferView;
import com.weltaren.view.OfferWallActivity;
import com.weltaren.view.OffersFragment;
import com.weltaren.view.SupportFragment;
import com.weltaren.view.TermsFallbackFragment;
import com.weltaren.view.TermsFragment;
import com.weltaren.view.VideoExitQueryDialogActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stub.weltaren.WeltarenOfferService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeltarenTest {

	/** One service for the JVM: the SDK keeps its config host from the first load on. */
	private static WeltarenOfferService service;
	private static String base;

	private Activity host;
	private final Events events = new Events();

	@Before
	public void setUp() throws Exception {
		if (service == null) {
			service = new WeltarenOfferService("secret");
			System.setProperty("weltaren.staticUrl", service.staticUrl());
			base = service.staticUrl().replace("SDK/Android/", "");
			service.registerApp("app1");
			service.setText("OW_MENU_SUPPORT", "Help");
			service.addOffer(new JSONObject().put("adId", 11).put("title", "Castle Builder").put("subtitle", "Build a castle")
					.put("clickURL", base + "click/11").put("credits", 50).put("priceTerm", "Free").put("conversionType", 1)
					.put("thumbnail", base + "assets/offer11.png"));
			service.addOffer(new JSONObject().put("adId", 12).put("title", "Trailer").put("clickURL", base + "click/12")
					.put("credits", 5).put("conversionType", 5).put("thumbnail", base + "assets/offer12.png"));
		}
		SdkState.initStatus = SdkState.InitStatus.NOT_STARTED;
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void descriptionSurvivesRecreation() {
		OfferWallActivity wall = openWall();
		RecyclerView grid = findView(wall.getWindow().getDecorView(), RecyclerView.class);
		grid.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent described = shadowOf(wall).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<OfferDescriptionActivity> controller =
				Robolectric.buildActivity(OfferDescriptionActivity.class, described).setup();
		controller.recreate();
		OfferView offerView = findView(controller.get().getWindow().getDecorView(), OfferView.class);
		assertEquals("Castle Builder", offerView.getOfferTitleTextView().getText().toString());
	}

	@Test
	public void anOfferWithoutAConversionTypeIsReadWholeAndParcels() throws Exception {
		com.weltaren.model.WeltarenOffer offer = new com.weltaren.model.WeltarenOffer(
				new JSONObject().put("title", "No type").put("brandName", "Maker"), "credit", "credits", null);
		android.os.Parcel parcel = android.os.Parcel.obtain();
		offer.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		com.weltaren.model.WeltarenOffer copy = com.weltaren.model.WeltarenOffer.CREATOR.createFromParcel(parcel);
		assertEquals(com.weltaren.model.WeltarenAdType.AUTO_SELECT, copy.getType());
		assertEquals("Maker", copy.getBrandName());
	}

	@Test
	public void initLoadsConfigTextsAndAssetsAndCallsOnInitialized() {
		Weltaren.init(host, "app1", events);
		waitFor(() -> events.initialized);

		assertNull(events.error);
		assertEquals(SdkState.InitStatus.SUCCESSFUL, SdkState.initStatus);
		assertEquals("Help", StringResources.getStringOrDefault("OW_MENU_SUPPORT", "Support"));
		assertNotNull(AssetLoader.getAsset("ic_menu.png").getBitmap());
		assertEquals(base + "terms", WeltarenConfig.getTermsUrlKey());
	}

	@Test
	public void failedConfigLoadCallsOnErrorWithItsCode() {
		Weltaren.init(host, "unknown-app", events);
		waitFor(() -> events.error != null);

		assertEquals(WeltarenError.API_ERROR_FAILED_LOADING_CONFIG, events.error);
		assertFalse(events.initialized);
		assertEquals(SdkState.InitStatus.FAILED, SdkState.initStatus);
	}

	@Test
	public void wallOpensWithTheOfferGridFromTheService() {
		OfferWallActivity wall = openWall();

		RecyclerView grid = findView(wall.getWindow().getDecorView(), RecyclerView.class);
		assertEquals(2, grid.getAdapter().getItemCount());
		TextView firstTitle = findText(grid, "Castle Builder");
		assertNotNull(firstTitle);
		assertTrue(service.requests().stream().anyMatch(r -> r.startsWith("/api/mobile?aid=app1&cid=user7")));
	}

	@Test
	public void aFailedOfferLoadRetriesOnceForTheDeviceThenShowsNoOffers() {
		OfferWallActivity wall = openWall("app2");

		String deviceId = WeltarenUtils.getDeviceId(wall);
		assertTrue(service.requests().stream().anyMatch(r -> r.startsWith("/api/mobile?aid=0&cid=" + deviceId)));
		assertEquals(WeltarenError.API_ERROR_SERVER, events.error);
		assertEquals(View.VISIBLE, findText(wall.getWindow().getDecorView(), "Sorry, no offers available. Please try again later.").getVisibility());
	}

	@Test
	public void sideMenuSwitchesOffersSupportTermsAndPrivacy() {
		OfferWallActivity wall = openWall();
		ListView menu = findView(wall.getWindow().getDecorView(), ListView.class);

		wall.onClickedMenuIcon();
		assertEquals(View.VISIBLE, ((View) menu.getParent().getParent()).getVisibility());
		menu.performItemClick(null, 1, 1);
		assertEquals(base + "support?appId=app1&clientId=user7", loadedUrl(wall, SupportFragment.class));
		menu.performItemClick(null, 2, 2);
		assertEquals(base + "terms", loadedUrl(wall, TermsFallbackFragment.class));
		menu.performItemClick(null, 3, 3);
		assertEquals(base + "privacy", loadedUrl(wall, TermsFragment.class));
		menu.performItemClick(null, 0, 0);
		idle();
		assertTrue(content(wall) instanceof OffersFragment);
	}

	@Test
	public void tappingAnOfferOpensItsDescriptionWhoseActionOpensTheClickThrough() {
		OfferWallActivity wall = openWall();
		RecyclerView grid = findView(wall.getWindow().getDecorView(), RecyclerView.class);
		grid.findViewHolderForAdapterPosition(0).itemView.performClick();

		Intent described = shadowOf(wall).getNextStartedActivity();
		assertEquals(OfferDescriptionActivity.class.getName(), described.getComponent().getClassName());
		OfferDescriptionActivity description = Robolectric.buildActivity(OfferDescriptionActivity.class, described).setup().get();
		OfferView offerView = findView(description.getWindow().getDecorView(), OfferView.class);
		assertEquals("Castle Builder", offerView.getOfferTitleTextView().getText().toString());
		offerView.getActionButton().performClick();

		ShadowActivity.IntentForResult clickThrough = shadowOf(description).getNextStartedActivityForResult();
		assertEquals(21, clickThrough.requestCode);
		OfferActivity offerActivity = Robolectric.buildActivity(OfferActivity.class, clickThrough.intent).setup().get();
		WebView web = findView(offerActivity.getWindow().getDecorView(), WebView.class);
		assertEquals(base + "click/11", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void closingAVideoOfferAsksFirst() {
		Intent intent = new Intent(host, OfferActivity.class).putExtra("clickURL", base + "click/12")
				.putExtra("conversionType", 5).putExtra("adId", 12);
		OfferActivity offerActivity = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();
		WebView web = findView(offerActivity.getWindow().getDecorView(), WebView.class);
		// Robolectric's WebView loads nothing: the page start is driven as the WebView would.
		shadowOf(web).getWebViewClient().onPageStarted(web, base + "click/12", null);

		offerActivity.onBackPressed();
		ShadowActivity.IntentForResult query = shadowOf(offerActivity).getNextStartedActivityForResult();
		assertEquals(VideoExitQueryDialogActivity.class.getName(), query.intent.getComponent().getClassName());
		assertFalse(offerActivity.isFinishing());

		VideoExitQueryDialogActivity dialog = Robolectric.buildActivity(VideoExitQueryDialogActivity.class, query.intent).setup().get();
		findText(dialog.getWindow().getDecorView(), "Close and lose the prize.").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		shadowOf(offerActivity).receiveResult(query.intent, Activity.RESULT_OK, null);
		assertTrue(offerActivity.isFinishing());
	}

	private OfferWallActivity openWall() {
		OfferWallActivity wall = openWall("app1");
		waitFor(() -> events.offersShown);
		idle();
		return wall;
	}

	/** Logs in as the app does: init, and from onInitialized the wall of wallAppId for user7. */
	private OfferWallActivity openWall(String wallAppId) {
		events.onInitialized = () -> Weltaren.showOffers(host, wallAppId, "user7");
		Weltaren.init(host, "app1", events);
		waitFor(() -> events.initialized);
		Intent wallIntent = shadowOf(host).getNextStartedActivity();
		assertEquals("user7", wallIntent.getStringExtra("CLIENT_ID_EXTRA"));
		OfferWallActivity wall = Robolectric.buildActivity(OfferWallActivity.class, wallIntent).setup().get();
		waitFor(() -> events.offersShown || events.error != null);
		idle();
		return wall;
	}

	private String loadedUrl(OfferWallActivity wall, Class<? extends Fragment> page) {
		idle();
		Fragment fragment = content(wall);
		assertTrue(page.isInstance(fragment));
		return shadowOf(findView(fragment.getView(), WebView.class)).getLastLoadedUrl();
	}

	private static Fragment content(OfferWallActivity wall) {
		return wall.getSupportFragmentManager().findFragmentById(48601);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Volley answers on the main looper, so it is run while waiting. */
	private static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static <T extends View> T findView(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = findView(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static TextView findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static class Events implements WeltarenEventListener {
		boolean initialized;
		boolean offersShown;
		WeltarenError error;
		Runnable onInitialized;

		public void onInitialized() {
			initialized = true;
			if (onInitialized != null) {
				onInitialized.run();
			}
		}

		public void onError(WeltarenError weltarenError) {
			error = weltarenError;
		}

		public void onShowOffers() {
			offersShown = true;
		}

		public void onCloseOffers() {
		}

		public void onShowPopup() {
		}

		public void onClosePopup() {
		}

		public void onShowWoobProDialog() {
		}

		public void onCloseWoobProDialog() {
		}
	}
}

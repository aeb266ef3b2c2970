/*
 * Hosts the offer wall in two stacked frames: a full-size content frame that shows the offers grid
 * or a side page, and a narrower menu frame over its left part that starts hidden. MenuFragment
 * calls back through MenuListener. The menu icon toggles the menu frame, and a chosen item swaps
 * the content page and hides the menu. A tapped tile opens OfferDescriptionActivity with the offer
 * and a scale animation, and leaving the wall for good notifies Weltaren's event listener.
 */
package com.weltaren.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import com.weltaren.Weltaren;
import com.weltaren.WeltarenUtils;
import com.weltaren.model.WeltarenOffer;
import com.weltaren.view.animations.WeltarenScaleAnimation;

/**
 * The offer wall: the offer grid, or the support, terms or privacy page picked in the side menu,
 * which the title bar's menu icon opens and closes. Its intent carries the extras that
 * OffersFragment reads.
 */
public class OfferWallActivity extends FragmentActivity implements MenuFragment.MenuListener {

	/**
	 * Fixed view ids, so fragments restored after recreation find the same containers again.
	 */
	private static final int MENU_CONTAINER_ID = 48600;
	private static final int CONTENT_CONTAINER_ID = 48601;

	private FrameLayout menuContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		WeltarenUtils.configureDisplay(this);

		// The menu slides over the left part of the page.
		FrameLayout root = new FrameLayout(this);
		FrameLayout contentContainer = new FrameLayout(this);
		contentContainer.setId(CONTENT_CONTAINER_ID);
		root.addView(contentContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuContainer = new FrameLayout(this);
		menuContainer.setId(MENU_CONTAINER_ID);
		menuContainer.setVisibility(View.GONE);
		// Added after the content frame so it draws on top; it is 60% of WeltarenUtils.screenWidth
		// wide, e.g. 1080 px gives 648 px.
		root.addView(menuContainer, new FrameLayout.LayoutParams((int) (WeltarenUtils.screenWidth * 0.6f), LayoutParams.MATCH_PARENT));
		setContentView(root);

		// On recreation the fragment manager restores both fragments itself, and adding them again
		// would stack duplicates.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(MENU_CONTAINER_ID, new MenuFragment())
					.add(CONTENT_CONTAINER_ID, new OffersFragment()).commit();
		}
	}

	@Override
	public void onClickedMenuIcon() {
		menuContainer.setVisibility(menuContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClickedMenuItem(String menuKey) {
		Fragment page;
		if ("OW_MENU_SUPPORT".equals(menuKey)) {
			// The support page takes the app and client ids from this activity's own intent
			// extras.
			page = SupportFragment.newInstance(getIntent().getStringExtra("APP_ID_EXTRA"),
					getIntent().getStringExtra("CLIENT_ID_EXTRA"));
		} else if ("OW_MENU_TERMS".equals(menuKey)) {
			page = TermsFallbackFragment.newInstance();
		} else if ("OW_MENU_PRIVACY".equals(menuKey)) {
			page = TermsFragment.newInstance();
		} else {
			// Any other key, including an unknown one, brings back the offers grid.
			page = new OffersFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(CONTENT_CONTAINER_ID, page).commit();
		menuContainer.setVisibility(View.GONE);
	}

	/**
	 * Opens the offer's description, growing out of the tapped tile at centerCoords.
	 */
	public void offerWallItemClicked(WeltarenOffer offer, int[] centerCoords) {
		Intent intent = new Intent(this, OfferDescriptionActivity.class);
		intent.putExtra("OFFER_EXTRA", offer);
		intent.putExtra("ANIMATION_EXTRA", new WeltarenScaleAnimation(centerCoords));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing separates a real exit from a recreation such as a rotation, so onCloseOffers
		// fires only on exit; with no listener set, nothing is reported.
		if (isFinishing() && Weltaren.getEventListener() != null) {
			Weltaren.getEventListener().onCloseOffers();
		}
	}
}

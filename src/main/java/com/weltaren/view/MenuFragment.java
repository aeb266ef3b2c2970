/*
 * Builds a side menu screen in code: a vertically centred list of four fixed entries, each an icon
 * and a localized title, over a dark background with a logo pinned to the bottom. The host
 * activity must implement MenuListener, which onAttach checks. onCreate fills menuItems, and
 * onCreateView turns that list into an adapter array. A tap on row N reads menuItems at N and
 * passes its key to the host. MenuAdapter builds row views fresh on every getView call, and the
 * icon and logo images come from assets through AssetLoader and WeltarenUtils.
 */
package com.weltaren.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.weltaren.AssetLoader;
import com.weltaren.BitmapCallback;
import com.weltaren.StringResources;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenUtils;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

	/**
	 * Contract the host activity must implement; onClickedMenuItem receives the key of the tapped
	 * row, such as OW_MENU_TERMS.
	 */
	public interface MenuListener {
		public void onClickedMenuItem(String menuKey);

		public void onClickedMenuIcon();
	}

	/**
	 * Host activity kept from onAttach; MenuAdapter passes it to WeltarenUtils.createStateDrawable
	 * when building row icons.
	 */
	private Activity activity;
	/**
	 * Ordered entries; a list position equals the adapter position, which the click handler relies
	 * on to map a row index back to its key.
	 */
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	private ListView listView;
	private ImageView logoView;

	/**
	 * Order here is display order: index 0 is offers and index 3 is privacy. Each entry pairs a
	 * string key with idle and pressed icon asset names.
	 */
	private void addMenuItems() {
		menuItems.add(new MenuItem("OW_MENU_OFFERS", "ic_offers_idle.png", "ic_offers_pressed.png"));
		menuItems.add(new MenuItem("OW_MENU_SUPPORT", "ic_support_idle.png", "ic_support_pressed.png"));
		menuItems.add(new MenuItem("OW_MENU_TERMS", "ic_terms_idle.png", "ic_terms_pressed.png"));
		menuItems.add(new MenuItem("OW_MENU_PRIVACY", "ic_privacy_idle.png", "ic_privacy_pressed.png"));
	}

	@Override
	public void onAttach(Activity activity) {
		// Rejects a host without MenuListener at attach time, so the later cast of getActivity()
		// in the item click handler holds.
		if (!(activity instanceof MenuFragment.MenuListener)) {
			throw new ClassCastException();
		}

		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the list is already filled when the adapter array is taken
		// from it.
		addMenuItems();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout rootLayout = new RelativeLayout(getActivity());
		rootLayout.setBackgroundColor(Color.parseColor("#ff262b2e"));

		listView = new ListView(getActivity());

		// The adapter gets an array copy of menuItems taken at this point; later changes to the
		// list do not reach the rows.
		MenuAdapter ma = new MenuAdapter(getActivity(), menuItems.toArray(new MenuItem[menuItems.size()]));
		listView.setAdapter(ma);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view, int index, long id) {
				if (Weltaren.verbose) {
					Log.i("MenuFragment", "Menu Item " + index + " Clicked");
				}
				// The index comes straight from the ListView, so it is only valid because
				// menuItems and the adapter array share the same order.
				MenuItem selectedItem = menuItems.get(index);

				((MenuListener) getActivity()).onClickedMenuItem(selectedItem.menuKey);
			}
		});

		setHasOptionsMenu(true);

		RelativeLayout.LayoutParams listViewLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Wraps its own height and is centred vertically in the root, positioned independently of
		// the logo at the bottom.
		listViewLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		listView.setLayoutParams(listViewLayoutParam);
		rootLayout.addView(listView);

		logoView = new ImageView(getActivity());
		RelativeLayout.LayoutParams logoLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		logoLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		logoLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// 10 scaled by WeltarenUtils.density; at a density of 2.0 this is a 20 px gap below the logo.
		logoLayoutParam.bottomMargin = (int) (10 * WeltarenUtils.density);
		logoView.setLayoutParams(logoLayoutParam);

		// The bitmap arrives through a callback; onFailure does nothing, so on a failed load the
		// logo view simply stays empty.
		AssetLoader.loadAsset(getActivity(), "ic_menu_logo.png", new BitmapCallback() {

			@Override
			public void onFailure() {

			}

			@Override
			public void onSuccess(Bitmap bitmap) {
				logoView.setImageBitmap(bitmap);

			}
		});

		rootLayout.addView(logoView);

		return rootLayout;
	}

	/**
	 * Builds one row per entry in code: a horizontal layout with a state icon and a title whose
	 * colours invert while pressed.
	 */
	private class MenuAdapter extends ArrayAdapter<MenuItem> {

		public MenuAdapter(Context context, MenuItem[] objects) {
			// The -1 resource ids are never used for inflation, because getView creates every row
			// view itself.
			super(context, -1, -1, objects);
		}

		/**
		 * Ignores convertView and builds a new row on each call; ids 5000, 5001 and 5002 mark the
		 * row, icon and title.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final String menuKey = getItem(position).menuKey;
			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
					ListView.LayoutParams.MATCH_PARENT));
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			linearLayout.setId(5000);

			ImageView iconImageView = new ImageView(getActivity());
			iconImageView.setId(5001);
			// 32 scaled by density; at a density of 2.0 the icon is 64 px square with a 60 px left
			// inset.
			LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams((int) (32 * WeltarenUtils.density),
					(int) (32 * WeltarenUtils.density));
			imageViewParams.leftMargin = (int) (30 * WeltarenUtils.density);

			imageViewParams.bottomMargin = (int) (7 * WeltarenUtils.density);
			imageViewParams.topMargin = (int) (7 * WeltarenUtils.density);

			iconImageView.setLayoutParams(imageViewParams);

			linearLayout.addView(iconImageView);

			TextView menuTitleTextView = new TextView(getActivity());
			menuTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WeltarenUtils.scale(0.04f));
			menuTitleTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// States pair with colors by index, and the empty set matches any state, so it must
			// come after the pressed entry: text is #ff262b2e while pressed, the same as the idle
			// row background, and #ff00ffc6 otherwise.
			int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, // pressed
					new int[] { } // any other state
			};

			int[] colors = new int[] { Color.parseColor("#ff262b2e"), Color.parseColor("#ff00ffc6"), };

			ColorStateList myColorStateList = new ColorStateList(states, colors);

			LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			menuTitleTextView.setTextColor(myColorStateList);
			menuTitleTextView.setId(5002);
			titleLayoutParam.leftMargin = (int) (10 * WeltarenUtils.density);
			titleLayoutParam.rightMargin = titleLayoutParam.leftMargin;
			titleLayoutParam.bottomMargin = (int) (7 * WeltarenUtils.density);
			titleLayoutParam.topMargin = (int) (7 * WeltarenUtils.density);
			menuTitleTextView.setLayoutParams(titleLayoutParam);
			linearLayout.addView(menuTitleTextView);

			String idleIcon = getItem(position).idleIcon;
			String pressedIcon = getItem(position).pressedIcon;

			StateListDrawable iconDrawble = WeltarenUtils.createStateDrawable(activity, idleIcon, pressedIcon);

			// Title text is looked up in StringResources by the same key the click handler sends
			// to the host.
			menuTitleTextView.setText(StringResources.getStringOrDefault(menuKey, StringResources.getString(menuKey)));
			iconImageView.setImageDrawable(iconDrawble);

			StateListDrawable rectStateDrawable = new StateListDrawable();
			ColorDrawable grayColorDrawable = new ColorDrawable(Color.parseColor("#ff00ffc6"));
			// StateListDrawable uses the first matching state, so the pressed colour goes in
			// before the wildcard; pressing swaps the row to #ff00ffc6 behind the dark text,
			// inverting the idle look.
			rectStateDrawable.addState(new int[] { android.R.attr.state_pressed }, grayColorDrawable);

			ColorDrawable transparentDrawable = new ColorDrawable(Color.parseColor("#ff262b2e"));
			rectStateDrawable.addState(StateSet.WILD_CARD, transparentDrawable);

			linearLayout.setBackgroundDrawable(rectStateDrawable);

			return linearLayout;
		}
	}

	/**
	 * Holder for one entry: the key used for the title and the click callback, plus two asset
	 * names for the icon's idle and pressed states.
	 */
	private class MenuItem {
		@SuppressWarnings("unused")
		public MenuItem(String menuKey, String idleIcon, String pressedIcon) {
			this.menuKey = menuKey;
			this.idleIcon = idleIcon;
			this.pressedIcon = pressedIcon;
		}

		public String idleIcon;
		public String pressedIcon;
		public String menuKey;
	}
}

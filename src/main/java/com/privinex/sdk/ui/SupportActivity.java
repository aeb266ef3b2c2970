/*
 * Shows three support tabs, FAQ, offer history and a support form, in a ViewPager tied to a
 * TabLayout. The adapter keeps a reference to the support fragment in thirdFragment. This
 * activity, registered as the pager's listener, uses that reference when paging stops: on the
 * third tab the form's name field gets focus, and on the others the soft keyboard is hidden. Tab
 * titles and the tab count come from a string array resource.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.privinex.sdk.R;
import com.privinex.sdk.ui.survey.OfferHistoryFragment;
import com.privinex.sdk.ui.survey.SupportFragment;
import com.privinex.sdk.ui.survey.SurveyFaqFragment;
import com.privinex.sdk.util.NameUtils;

/**
 * Displays support pages in tabs.
 */
public class SupportActivity extends AppCompatActivity
        implements ViewPager.OnPageChangeListener {

    private final String tag = NameUtils.makeLogTag(this.getClass().getSimpleName());

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Set when the adapter instantiates the fragment at thirdTabIndex, and set back to null in the
     * adapter's destroyItem(container, position, object) for that position.
     */
    private SupportFragment thirdFragment;

    /**
     * Fixed positions that getItem, instantiateItem, destroyItem and the scroll listener compare
     * against.
     */
    private int firstTabIndex = 0,
                secondTabIndex = 1,
                thirdTabIndex = 2;

    private TabPagerAdapter pagerAdapter;

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once paging settles, focus the name field on the third tab; otherwise dismiss the keyboard.
        if (state == 0) {
            if (viewPager.getCurrentItem() == thirdTabIndex) {
                // Relies on the adapter having set thirdFragment while that page exists.
                thirdFragment.focusName();
            } else {
                // dismiss keyboard
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides any keyboard the support form opened once another tab is showing.
                inputManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_support);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_support_toolbar);
        viewPager = (ViewPager) findViewById(R.id.activity_support_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.activity_support_tablayout);

        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.action_support));

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Uses the support fragment manager because the tab fragments are support-library
        // fragments.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Registers this activity so onPageScrollStateChanged receives the pager's state changes.
        viewPager.addOnPageChangeListener(this);

        // Called after setAdapter so the tabs are built from the adapter's count and page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The tab count and titles come from support_tabs. If the array has more than three entries,
     * getItem(position) returns null for the extra positions.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private TypedArray tabTitles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            tabTitles = getResources().obtainTypedArray(R.array.support_tabs);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment tabFragment = null;

            if (position == firstTabIndex) {
                tabFragment = SurveyFaqFragment.newInstance();
            } else if (position == secondTabIndex) {
               tabFragment = OfferHistoryFragment.newInstance();

            } else if (position == thirdTabIndex) {
                SupportFragment f = SupportFragment.newInstance();

                thirdFragment = f;
                tabFragment = f;
            }

            return tabFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Can return a fragment restored from saved state without calling getItem, so this is
            // the path that catches the third fragment after recreation.
            Object item = super.instantiateItem(container, position);

            if (position == thirdTabIndex) {
                thirdFragment = (SupportFragment) item;
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment at the third index is gone after this, so the reference is cleared to
            // match.
            super.destroyItem(container, position, object);

            if (position == thirdTabIndex) {
                thirdFragment = null;
            }
        }

        @Override
        public int getCount() {
            // Tab count is the resource array length, not the three fixed indices.
            return tabTitles.length();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout uses this as the tab label.
            return tabTitles.getString(position);
        }
    }
}

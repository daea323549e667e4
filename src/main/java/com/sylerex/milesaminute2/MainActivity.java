/*
 * Ties four action bar tabs to four ViewPager pages in both directions: choosing a tab moves the
 * pager, and swiping the pager selects the tab. The adapter records each fragment it hands out in
 * pages. The activity uses that array to tell the shown page it is on display and to route the
 * back key to the Miles page. Tab order, the labels array, getItem's cases and MILES_PAGE must all
 * agree.
 */
package com.sylerex.milesaminute2;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.sylerex.milesaminute.R;
import com.sylerex.milesaminute2.fragments.AllFragment;
import com.sylerex.milesaminute2.fragments.FavoritesFragment;
import com.sylerex.milesaminute2.fragments.FeaturedFragment;
import com.sylerex.milesaminute2.fragments.MilesFragment;
import com.sylerex.milesaminute2.fragments.OnDisplay;

/**
 * Four action bar tabs over a ViewPager; the page that is shown gets onDisplay().
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener,
        ViewPager.OnPageChangeListener {
    /**
     * Index of the MilesFragment page, which getItem's default case serves.
     */
    private static final int MILES_PAGE = 3;

    /**
     * Filled by PagesAdapter.instantiateItem; an entry stays null until the pager has created that
     * page.
     */
    private final Fragment[] pages = new Fragment[4];
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(this);

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (int label : new int[] { R.string.featured, R.string.all, R.string.favorites, R.string.miles }) {
            actionBar.addTab(actionBar.newTab().setText(label).setTabListener(this));
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The pager reports no selection for its first page, so page 0 is told here when it is
        // attached.
        if (fragment == pages[0]) {
            ((OnDisplay) fragment).onDisplay();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab calls onTabSelected, which sets the pager to the page it already
        // shows, so the two listeners do not loop.
        getActionBar().setSelectedNavigationItem(position);
        ((OnDisplay) pages[position]).onDisplay();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
    }

    /**
     * Keeps the menu in the action bar while all its items are hidden, so that an item a page shows
     * later (Favorites' DELETE) appears.
     */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        super.onPreparePanel(featureId, view, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the Miles page goes to that fragment and its answer is returned, so when the
        // fragment consumes the key the activity does not finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && pager.getCurrentItem() == MILES_PAGE) {
            return ((MilesFragment) pages[MILES_PAGE]).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FeaturedFragment();
                case 1:
                    return new AllFragment();
                case 2:
                    return new FavoritesFragment();
                default:
                    return new MilesFragment();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the manager already holds for this position when there is
            // one, such as after recreation, and calls getItem only otherwise. Storing its result
            // keeps pages pointing at the fragments actually shown.
            pages[position] = (Fragment) super.instantiateItem(container, position);
            return pages[position];
        }
    }
}

/*
 * Hosts the debug screen: a view pager over three page fragments, server, stats and settings, with
 * a title strip at the top showing each page's name. The page array is built once per onCreate and
 * the adapter hands out those same instances by position, so positions 0 to 2 fix the tab order.
 * When the user swipes to a page, the pager listener calls that page's onPageSelected so it can
 * refresh on being shown.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.calldorado.android.R;
import com.calldorado.android.ui.debugDialogItems.debugFragments.DebugBaseFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.DebugSettingsFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.ServerFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.StatsFragment;

/**
 * The SDK's debug dialog: the Server, Stats and Settings pages in a pager, titled by their names.
 */
public class DebugActivity extends AppCompatActivity {
    /**
     * Set true on connect and false on disconnect by DemoModeServiceConnection; being static, one
     * value is shared by all instances.
     */
    public static boolean serviceBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugBaseFragment[] pages = {ServerFragment.newInstance(), StatsFragment.newInstance(), DebugSettingsFragment.newInstance()};
        ViewPager pager = new ViewPager(this);
        // FragmentPagerAdapter tags the fragments it adds with the container's id, so the pager
        // needs a fixed id before the adapter is set.
        pager.setId(R.id.debug_pager);
        ViewPager.LayoutParams titleParams = new ViewPager.LayoutParams();
        titleParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
        titleParams.gravity = Gravity.TOP;
        // Added as a decor child with top gravity; the strip reads getPageTitle for its labels.
        pager.addView(new PagerTitleStrip(this), titleParams);
        // With this behaviour only the visible page is resumed; the others stay at most started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages[position].getFragmentName();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages[position].onPageSelected();
            }
        });
        setContentView(pager);
    }
}

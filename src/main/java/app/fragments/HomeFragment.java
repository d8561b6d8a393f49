/*
 * Builds the home screen: a two-page ViewPager of task lists linked to a TabLayout whose titles
 * change font as tabs are selected, plus a request that sets the task-count badges on the host
 * activity. onCreateView inflates the layout and wires the pager adapter before the tabs. It then
 * tags each tab with a CustomTab and fires the badge request. HomePagerAdapter supplies the pages
 * and titles, and reads pageCount from the outer fragment.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.overlay.BaseFragment;
import app.ui.overlay.OverlayMode;
import app.ui.overlay.RequestManager;
import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;
import util2.FontFace;
import widgets.CustomTab;

public class HomeFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Index of the page shown first. It is kept only in this field, not in the arguments, so an
     * instance made through the no-argument constructor starts at page 0.
     */
    private int initialTab;

    /**
     * This must equal the length of titles in HomePagerAdapter, or getPageTitle() would overrun it.
     */
    private int pageCount = 2;

    /**
     * initialTab is meant to be 0 or 1, the indexes HomePagerAdapter serves; ViewPager clamps
     * other values to the nearest page.
     */
    public static HomeFragment newInstance(int initialTab) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.initialTab = initialTab;
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast assumes the host is SecureHomeActivity, whose toolbar and badge views are used
        // below. While the fragment is detached, getActivity() is null and only the base view is
        // returned.
        final SecureHomeActivity activity = (SecureHomeActivity) getActivity();
        if (activity == null)
            return super.onCreateView(inflater, container, savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_home, container, false);
        // Removes the toolbar's navigation icon for the home screen.
        activity.getToolbar().setNavigationIcon(null);

        viewPager = root.findViewById(R.id.homepage_view_pager);
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        // One page is kept alive on each side of the current one, so with two pages both task
        // lists stay created while swiping.
        viewPager.setOffscreenPageLimit(1);
        // Set before setupWithViewPager, so the tab layout takes the pager's current item as its
        // selected tab.
        viewPager.setCurrentItem(initialTab);
        tabLayout = root.findViewById(R.id.homepage_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager has just built the tabs from the adapter's titles, so the CustomTab
        // tags can only be attached after it.
        for (int t = 0; t < tabLayout.getTabCount(); t++)
            tabLayout.getTabAt(t).setTag(new CustomTab(tabLayout.getTabAt(t)));

        // onTabSelected sets the title to regular, onTabUnselected sets it to bold. Tabs whose
        // getTabTag result is null are skipped.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CustomTab customTab = getTabTag(tab);
                if (customTab != null) {
                    customTab.getTabTitle().setFont(FontFace.OpenSansRegular);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                CustomTab customTab = getTabTag(tab);
                if (customTab != null) {
                    customTab.getTabTitle().setFont(FontFace.OpensansBold);
                }
            }
        });

        // Fetches the vehicle's assigned-task count with OverlayMode.NONE; the result drives both
        // badges and both badge texts on the host activity.
        activity.new RequestBuilder<Integer>(RequestManager.RequestConstants.apiBaseUrl, "TaskStatus/GetVehicleAssignTaskCount", Integer.class)
                .setOverlayMode(OverlayMode.NONE)
                .setResponseListener(new RequestManager.ResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // Example: a count of 3 shows both badges with the text "3". A count of 0
                        // hides both with GONE so they take no space, and the old text stays in
                        // place.
                        if(integer > 0){
                            activity.activeTaskBadge.setVisibility(View.VISIBLE);
                            activity.toolbarBadge.setVisibility(View.VISIBLE);
                            activity.toolbarBadgeText.setText(integer.toString());
                            activity.activeTaskBadgeNumber.setText(integer.toString());
                        }else{
                            activity.activeTaskBadge.setVisibility(View.GONE);
                            activity.toolbarBadge.setVisibility(View.GONE);
                        }
                    }
                })
                .get();
        return root;
    }

    /**
     * Serves the two task-list pages; the count comes from the outer pageCount and the titles from
     * string resources.
     */
    protected class HomePagerAdapter extends FragmentPagerAdapter {

        /**
         * getString needs the fragment attached to a context, which holds because the adapter is
         * only built inside onCreateView after the activity check.
         */
        private String[] titles = new String[]{
                HomeFragment.this.getString(R.string.home_fragment_tasks_waiting),
                HomeFragment.this.getString(R.string.home_fragment_tasks_requests)
        };

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Page 0, under the waiting title, gets a TaskListFragment built with "2", and page 1,
            // under the requests title, one built with "1". Any other index falls back to page 0's
            // list.
            switch (pos) {
                case 0:
                    return TaskListFragment.newInstance("2");
                case 1:
                    return TaskListFragment.newInstance("1");
                default:
                    return TaskListFragment.newInstance("2");
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so position must stay below its length of 2.
            return titles[position];
        }
    }

}

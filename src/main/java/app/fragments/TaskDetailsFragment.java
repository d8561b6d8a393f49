/*
 * Shows one task as two tabbed pages, the task details and a route map, each built from the same
 * Task. newInstance keeps the task and the first page in fields. onCreateView wires
 * TaskDetailsPagerAdapter into the ViewPager, selects initialTab before linking the TabLayout,
 * tags each tab with a CustomTab and adds the font-swapping listener.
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
import cyriro.com.tr.diyalogdim.R;
import tasks.Task;
import util2.FontFace;
import widgets.CustomTab;

public class TaskDetailsFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The task and first page live only in fields, not in the arguments, so an instance built by
     * the no-argument constructor has a null task and starts on page 0.
     */
    private int initialTab;
    private Task task;

    /**
     * Must match the two titles in the adapter, since getPageTitle indexes that array directly and
     * a larger count would overrun it.
     */
    private int pageCount = 2;

    public static TaskDetailsFragment newInstance(Task task, int initialTab) {
        TaskDetailsFragment taskDetailsFragment = new TaskDetailsFragment();
        taskDetailsFragment.task = task;
        taskDetailsFragment.initialTab = initialTab;
        return taskDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null)
            return super.onCreateView(inflater, container, savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_task_details, container, false);

        viewPager = root.findViewById(R.id.task_details_view_pager);
        TaskDetailsPagerAdapter adapter = new TaskDetailsPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        // With only two pages, a limit of one keeps both the detail and the map page created.
        viewPager.setOffscreenPageLimit(1);
        // Set before setupWithViewPager so the tab layout selects the same page.
        viewPager.setCurrentItem(initialTab);
        tabLayout = root.findViewById(R.id.task_details_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // The tags go on after setupWithViewPager, which creates the tabs from the adapter's
        // titles.
        for (int t = 0; t < tabLayout.getTabCount(); t++)
            tabLayout.getTabAt(t).setTag(new CustomTab(tabLayout.getTabAt(t)));

        // Same font swap as on the home screen: onTabSelected sets regular, onTabUnselected sets bold, and null tags are
        // skipped.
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

        return root;
    }

    protected class TaskDetailsPagerAdapter extends FragmentPagerAdapter {

        private String[] titles = new String[]{
                TaskDetailsFragment.this.getString(R.string.home_fragment_task_details_task),
                TaskDetailsFragment.this.getString(R.string.home_fragment_task_details_map)
        };

        public TaskDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Page 0 is the task details and page 1 the route map; any other index falls back to
            // the details page. Each page gets the task field as it stands when the page is first
            // created.
            switch (pos) {
                case 0:
                    return TaskDetailFragment.newInstance(task);
                case 1:
                    return RouteMapFragment.newInstance(task);
                default:
                    return TaskDetailFragment.newInstance(task);
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}

package app.ui.overlay;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import widgets.CustomTab;

/**
 * Base fragment with a tab tag lookup and back-stack helpers keyed by fragment class name.
 */
@SuppressWarnings("unchecked")
public class BaseFragment extends Fragment {

    /**
     * Returns the tab's tag if it is a {@link CustomTab}, otherwise null.
     * <p>
     * Hint: You can tag each Tab from TabLayout.Tab.setTag
     */

    protected CustomTab getTabTag(TabLayout.Tab tab) {
        // instanceof is already false for null.
        if (tab.getTag() != null && tab.getTag() instanceof CustomTab) {
            return (CustomTab) tab.getTag();
        } else {
            return null;
        }
    }

    /**
     * One back-stack entry per class. An entry with this tag is popped together with the entries
     * above it, then the new fragment is pushed in its place.
     */
    protected void addChildFragment(Fragment fragment, int container) {
        String fragmentTag = fragment.getClass().getName();
        FragmentManager fragmentManager = getFragmentManager();
        if (
                fragmentManager.popBackStackImmediate(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        || fragmentManager.findFragmentByTag(fragmentTag) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            fragmentTransaction.replace(container, fragment, fragmentTag);
            fragmentTransaction.addToBackStack(fragmentTag);
            fragmentTransaction.commit();
        }
    }

    /**
     * Always pushes a new back-stack entry, even when a fragment of the same class is already on
     * the stack.
     */
    protected void replaceFragment(Fragment fragment, int container) {
        String fragmentTag = fragment.getClass().getName();

        FragmentTransaction fragmentTransaction = getParentFragment().getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(container, fragment, fragmentTag);
        fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commitAllowingStateLoss();
    }

}

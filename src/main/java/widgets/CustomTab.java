/*
 * The constructor copies the tab's current text once into a new BaseTextView and installs that
 * view on the tab. tab.parent must already be set, as it is for tabs made by a TabLayout.
 */
package widgets;

import com.google.android.material.tabs.TabLayout;

import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;

/**
 * The tag of a TabLayout tab: the tab's title shown as a BaseTextView, so that the tab listeners
 * can switch its font.
 */
public class CustomTab {

    private final BaseTextView tabTitle;

    /**
     * Shows the tab's text in a new BaseTextView, set as the tab's custom view.
     */
    public CustomTab(TabLayout.Tab tab) {
        tabTitle = new BaseTextView(tab.parent.getContext(), null);
        tabTitle.setText(tab.getText());
        tab.setCustomView(tabTitle);
    }

    public BaseTextView getTabTitle() {
        return tabTitle;
    }
}

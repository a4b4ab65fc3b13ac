/*
 * Pager adapter for the two TheNewAnimationFragment tabs, Germany and Europe. tabIds turns a
 * position into an AnimationTab id, and getItem and getPageTitle each branch on that id to pick
 * the fragment area or the R.string title.
 */
package R5;

import android.content.Context;

import androidx.fragment.app.Fragment;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.TheNewAnimationFragment;
import de.weldaro.ixvilin.controller.thenewanimation.AnimationTab;

import java.util.ArrayList;
import java.util.List;

public class TheNewAnimationPagerAdapter extends tabs.TabAdapter {

    private Context context;
    private static final String germanyTabId = AnimationTab.GERMANY.getId();
    private static final String europeTabId = AnimationTab.EUROPE.getId();

    /**
     * Insertion order in the constructor sets the positions: Germany at 0 and Europe at 1.
     */
    private List<String> tabIds;

    public TheNewAnimationPagerAdapter(Fragment fragment) {
        tabIds = new ArrayList<String>();
        context = fragment.getContext();

        tabIds.add(germanyTabId);
        tabIds.add(europeTabId);
    }

    @Override
    public int getCount() {
        return tabIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        String tabId = tabIds.get(position);
        if (tabId.equals(germanyTabId)) {
            return TheNewAnimationFragment.newInstance(TheNewAnimationFragment.Area.DE);
        } else if (tabId.equals(europeTabId)) {
            return TheNewAnimationFragment.newInstance(TheNewAnimationFragment.Area.EU);
        }
        // An id matching neither branch gets a plain empty Fragment, never null.
        return new Fragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gives germanyTabId and so R.string.tab_germany; an unmatched id gets an empty
        // title.
        String tabId = tabIds.get(position);
        if (tabId.equals(germanyTabId)) {
            return context.getString(R.string.tab_germany);
        } else if (tabId.equals(europeTabId)) {
            return context.getString(R.string.tab_europe);
        }
        return "";
    }

    public String getTabId(int position) {
        return tabIds.get(position);
    }

    /**
     * Returns -1 when the id is absent.
     */
    public int indexOfTab(String tabId) {
        return tabIds.indexOf(tabId);
    }
}

package tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The tabs of a tabbed screen for BaseFragment.setupTabs / showTabFragment: their count, titles
 * and the fragment each one shows. A tab's fragment is kept under a tag of its own, so switching
 * back to a tab reuses the fragment the child fragment manager still holds.
 */
public abstract class TabAdapter {

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public abstract CharSequence getPageTitle(int position);

    public CharSequence getTitle(int position) {
        return getPageTitle(position);
    }

    /** One tag per tab position, unique among the adapter's classes. */
    public String getTag(int position) {
        return getClass().getName() + ":tab:" + position;
    }

    public Fragment findFragment(int position, FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(getTag(position));
    }

    public Fragment createFragment(int position) {
        return getItem(position);
    }
}

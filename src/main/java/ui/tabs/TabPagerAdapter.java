/*
 * Pager adapter with two pages keyed "bl" and "de". The key list fixes their order and count,
 * getItem builds the fragment for a key, and getPageTitle looks up that key's string resource. The
 * animation data given to the constructor reaches only the "bl" page.
 */
package ui.tabs;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.sellavio.AnimationViewModel;
import app.sellavio.IconResources;
import pager.FragmentPagerBase;

public class TabPagerAdapter extends FragmentPagerBase {

    private Context context;
    private List<String> fragmentKeys;
    private String argument;

    public TabPagerAdapter(Fragment fragment, String animationData) {
        this.fragmentKeys = new ArrayList<>();
        // The context is captured once here and used later for page titles; getContext returns
        // null if the fragment isn't attached at this point.
        this.context = fragment.getContext();
        this.fragmentKeys.add("bl");
        this.fragmentKeys.add("de");
        this.argument = animationData;
    }

    @Override
    public int getCount() {
        return this.fragmentKeys.size();
    }

    /**
     * Returns -1 for an unknown key, following List.indexOf.
     */
    public int indexOfKey(String str) {
        return this.fragmentKeys.indexOf(str);
    }

    @Override
    public Fragment getItem(int position) {
        String str = this.fragmentKeys.get(position);
        if (!str.equals("bl")) {
            if (!str.equals("de")) {
                // Unknown keys get an empty Fragment; the private key list only ever holds "bl"
                // and "de", so this branch isn't reached.
                return new Fragment();
            }
            return IconResources.newInstance();
        }
        return AnimationViewModel.newInstance(this.argument);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String str = this.fragmentKeys.get(position);
        if (!str.equals("bl")) {
            if (!str.equals("de")) {
                // An unknown key gets an empty title, by the same reasoning as in getItem.
                return "";
            }
            return this.context.getString(2131888231);
        }
        return this.context.getString(2131888230);
    }
}

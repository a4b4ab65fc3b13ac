package tabs;

import androidx.fragment.app.Fragment;

import de.weldaro.ixvilin.LawinenWarningsFragment;
import de.weldaro.ixvilin.R;

/**
 * Tabs of the avalanche screen (AvalancheWarningFragment): "al" the warning map. The screen also
 * asks for an accessible text tab "ab"; the tree has no screen for it, so it has no position (-1).
 */
public class TabMapper extends TabAdapter {
    private static final String[] IDS = {"al"};

    private final Fragment host;

    public TabMapper(Fragment host) {
        this.host = host;
    }

    /** Position of the tab with the id: the first tab for null, -1 for an id without a tab. */
    public int getIndex(String id) {
        if (id == null) {
            return 0;
        }
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i].equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return IDS.length;
    }

    @Override
    public Fragment getItem(int position) {
        return LawinenWarningsFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return host.getString(R.string.title_warnungen_tab_lawinen);
    }
}

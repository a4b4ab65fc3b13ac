package tabs;

import androidx.fragment.app.Fragment;

import de.weldaro.ixvilin.FloodWarningTextFragment;
import de.weldaro.ixvilin.HochwasserWarningsFragment;
import de.weldaro.ixvilin.PegelFeatureFragment;
import de.weldaro.ixvilin.R;

/**
 * Tabs of the flood screen (WarnTabFragment3): "fk" the warning map (opening the warning it was
 * started with), "fp" the gauge levels, "fb" the accessible text.
 */
public class WarnTabAdapter extends TabAdapter {
    private static final String[] IDS = {"fk", "fp", "fb"};

    private final Fragment host;
    private final String warnId;

    public WarnTabAdapter(Fragment host, String warnId) {
        this.host = host;
        this.warnId = warnId;
    }

    /** Position of the tab with the id: the first tab for null or an unknown id. */
    public int getTabPosition(String id) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i].equals(id)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return IDS.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (IDS[position]) {
            case "fp":
                return PegelFeatureFragment.newInstance();
            case "fb":
                return FloodWarningTextFragment.newInstance();
            default:
                return HochwasserWarningsFragment.newInstance(warnId);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (IDS[position]) {
            case "fp":
                return host.getString(R.string.title_pegel);
            case "fb":
                return host.getString(R.string.title_textprognose);
            default:
                return host.getString(R.string.title_warnungen_tab_hochwasser);
        }
    }
}

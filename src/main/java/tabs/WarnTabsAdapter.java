package tabs;

import androidx.fragment.app.Fragment;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.SpinnerFragment;
import de.weldaro.ixvilin.SturmflutWarningsFragment;
import de.weldaro.ixvilin.TidenFragment;
import de.weldaro.ixvilin.shared.map.Coordinate;

/**
 * Tabs of the storm surge screen (WarnTabFragment2): "sk" the warning map (opening the warning and
 * coordinate it was started with), "st" the tide gauges, "sb" the accessible text of the North and
 * Baltic Sea.
 */
public class WarnTabsAdapter extends TabAdapter {
    private static final String[] IDS = {"sk", "st", "sb"};

    private final Fragment host;
    private final String warnId;
    private final Coordinate coordinate;

    public WarnTabsAdapter(Fragment host, String warnId, Coordinate coordinate) {
        this.host = host;
        this.warnId = warnId;
        this.coordinate = coordinate;
    }

    /** Position of the tab with the id: the first tab for null or an unknown id. */
    public int getTabIndex(String id) {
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
            case "st":
                return TidenFragment.newInstance();
            case "sb":
                return SpinnerFragment.newInstance();
            default:
                return SturmflutWarningsFragment.newInstance(warnId, coordinate);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (IDS[position]) {
            case "st":
                return host.getString(R.string.tiden_title);
            case "sb":
                return host.getString(R.string.title_textprognose);
            default:
                return host.getString(R.string.title_warnungen_tab_sturmflut);
        }
    }
}

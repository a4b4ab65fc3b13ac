package tabs;

import androidx.fragment.app.Fragment;

import de.weldaro.ixvilin.FloodWarningTextFragment;
import de.weldaro.ixvilin.GemeindeWarnFragment;
import de.weldaro.ixvilin.HochwasserWarningsFragment;
import de.weldaro.ixvilin.HtmlTextFragment;
import de.weldaro.ixvilin.PegelFeatureFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.SpinnerFragment;
import de.weldaro.ixvilin.SturmflutWarningsFragment;
import de.weldaro.ixvilin.TidenFragment;
import de.weldaro.ixvilin.shared.map.Coordinate;

/**
 * Tabs of the warning tab hosts, by id: the storm surge screen (SturmflutTabFragment, the default
 * ids): "sk" the warning map (opening the warning and coordinate it was started with), "st" the
 * tide gauges, "sb" the accessible text of the North and Baltic Sea; the weather warnings
 * (WarnTabFragment): "wl" the warnings map, "wb" the accessible text report; the flood screen
 * (HochwasserTabFragment): "fk" the warning map, "fp" the gauge levels, "fb" the accessible text.
 */
public class WarnTabsAdapter extends TabAdapter {
    private final String[] ids;

    private final Fragment host;
    private final String warnId;
    private final Coordinate coordinate;

    public WarnTabsAdapter(Fragment host, String warnId, Coordinate coordinate) {
        this(host, warnId, coordinate, "sk", "st", "sb");
    }

    public WarnTabsAdapter(Fragment host, String warnId, Coordinate coordinate, String... ids) {
        this.host = host;
        this.warnId = warnId;
        this.coordinate = coordinate;
        this.ids = ids;
    }

    /** Position of the tab with the id: the first tab for null or an unknown id. */
    public int getTabIndex(String id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(id)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (ids[position]) {
            case "wl":
                return GemeindeWarnFragment.createWithWarnId(warnId);
            case "wb":
                return HtmlTextFragment.newInstance();
            case "fk":
                return HochwasserWarningsFragment.newInstance(warnId);
            case "fp":
                return PegelFeatureFragment.newInstance();
            case "fb":
                return FloodWarningTextFragment.newInstance();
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
        switch (ids[position]) {
            case "wl":
                return host.getString(R.string.title_warnlage_land);
            case "wb":
                return host.getString(R.string.warnlage_html_subtitle);
            case "fk":
                return host.getString(R.string.title_warnungen_tab_hochwasser);
            case "fp":
                return host.getString(R.string.title_pegel);
            case "st":
                return host.getString(R.string.tiden_title);
            case "sb":
            case "fb":
                return host.getString(R.string.title_textprognose);
            default:
                return host.getString(R.string.title_warnungen_tab_sturmflut);
        }
    }
}

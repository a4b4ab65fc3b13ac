package warnpager;

import androidx.fragment.app.Fragment;

import de.weldaro.ixvilin.GemeindeWarnFragment;
import de.weldaro.ixvilin.HtmlTextFragment;
import de.weldaro.ixvilin.R;
import tabs.TabAdapter;

/**
 * Tabs of the weather warnings screen (WarnTabFragment): "wl" the warnings map (opening the warning
 * it was started with), "wb" the accessible text report.
 */
public class WarningTabs extends TabAdapter {
    private static final String[] IDS = {"wl", "wb"};

    private final Fragment host;
    private final String warnId;

    public WarningTabs(Fragment host, String warnId) {
        this.host = host;
        this.warnId = warnId;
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
        if ("wb".equals(IDS[position])) {
            return HtmlTextFragment.newInstance();
        }
        return GemeindeWarnFragment.createWithWarnId(warnId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if ("wb".equals(IDS[position])) {
            return host.getString(R.string.warnlage_html_subtitle);
        }
        return host.getString(R.string.title_warnlage_land);
    }
}

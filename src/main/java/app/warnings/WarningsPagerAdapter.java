/*
 * Supplies the pages of a tab pager from an ordered list of tab keys built once in the
 * constructor; getItem and getPageTitle map a position to its key and switch on it to create the
 * fragment or the localized title. Warnings always comes first, pollen is added only when no
 * purchase is needed, a pollen subscription is stored and ort.isInGermany() holds, and weather
 * comes last when no purchase is needed. Positions therefore shift, and getTabName and indexOfTab
 * translate between keys and positions.
 */
package app.warnings;

import android.content.Context;

import androidx.fragment.app.Fragment;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.util.BillingManager;

import tabs.TabAdapter;
import app.station.PollenWarningFragment;
import app.station.StationWarningFragment;
import app.station.StationWeatherFragment;

import java.util.ArrayList;
import java.util.List;

public class WarningsPagerAdapter extends TabAdapter {
    private List<String> tabs;
    public String location;
    private int selectedIndex;
    private Ort ort;

    private Context context;

    public WarningsPagerAdapter(Fragment fragment, String location, Ort ort, int selectedIndex) {
        tabs = new ArrayList<>();
        context = fragment.getContext();

        this.location = location;
        this.ort = ort;
        this.selectedIndex = selectedIndex;

        BillingManager billingManager = BillingManager.getInstance(context);
        tabs.add("warnings");
        if (!billingManager.needsPurchase() && StorageManager.getInstance(context).hasPollenSubscription() && ort.isInGermany()) {
            tabs.add("pollen");
        }
        if(!billingManager.needsPurchase()) {
            tabs.add("weather");
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        String tab = tabs.get(position);
        switch (tab) {
            case "warnings":
                return StationWarningFragment.create();

            case "pollen":
                return PollenWarningFragment.newInstance();

            case "weather":
                // Reads the public location field at call time, so a new value reaches weather
                // fragments created afterwards.
                return StationWeatherFragment.newInstance(location, ort, selectedIndex);
            default:
                return new Fragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tab = tabs.get(position);
        switch (tab) {
            case "warnings":
                return context.getString(R.string.station_warnings_tab_warnings);

            case "pollen":
                return context.getString(R.string.station_warnings_tab_pollen);

            case "weather":
                return context.getString(R.string.station_warnings_tab_weather);

            default:
                return "";
        }
    }

    public String getTabName(int position) {
        return tabs.get(position);
    }

    public int indexOfTab(String action) {
        if (tabs.contains(action)) {
            return tabs.indexOf(action);
        }

        // Unknown keys fall back to the last tab: asking for "pollen" with only warnings and
        // weather present returns 1.
        return tabs.size() - 1;
    }
}

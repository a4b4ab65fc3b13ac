package app.userreport.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.userreport.history2.HistoryAdapter;
import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType;
import de.weldaro.ixvilin.controller.userreport.UserReportType;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.db.items.UserReport;
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource;
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * J32: the own-history tab of the weather reports lists the seasons the crowd server returns for
 * this device, newest first, each with its badges; a report sent from this device shows in its
 * season before the server lists it. The tab host (UserReportTabFragment) waits on
 * the map tab, so the history fragment is shown in MainActivity the way the host's tab shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportHistoryJobTest {

    @Test
    public void theHistoryShowsTheSeasonsWithTheirBadges() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            // a report sent from this device an hour ago, which the server doesn't list yet
            java.util.Calendar time = java.util.Calendar.getInstance();
            time.add(java.util.Calendar.HOUR_OF_DAY, -1);
            StorageManager.getInstance(app.activity).addOwnUserReport(new UserReport(4711L, time.getTimeInMillis(), null, "device", time,
                    CrowdsourcingPositionSource.CURRENT_POSITION, CrowdsourcingTimeStampSource.CURRENT_TIME,
                    50.1, 8.7, "Frankfurt", UserReportType.GLAETTE, UserReportTypeAttribute.GLAETTE_UEBERFRIERENDE_NAESSE,
                    java.util.Collections.emptySet(), null, "NORMAL", "android", "android-test"));

            RecyclerView list = app.show(UserReportHistoryFragment.Companion.newInstance()).requireView()
                    .findViewById(de.weldaro.ixvilin.R.id.crowdsourcing_list);
            HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
            app.await(() -> adapter.getItemCount() > 0);
            // current season (winter 2026): header, badges, the device's own report;
            // fall 2026: header, "no reports yet"
            assertEquals(5, adapter.getItemCount());
            assertTrue(adapter.isSeasonHeaderAt(0));
            assertEquals(UserReportHistoryViewType.SEASON_BADGES.ordinal(), adapter.getItemViewType(1));
            assertEquals(UserReportHistoryViewType.REPORT.ordinal(), adapter.getItemViewType(2));
            assertTrue(adapter.isSeasonHeaderAt(3));
            assertEquals(UserReportHistoryViewType.EMPTY.ordinal(), adapter.getItemViewType(4));
        }
    }
}

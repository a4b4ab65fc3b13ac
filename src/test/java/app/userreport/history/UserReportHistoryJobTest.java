package app.userreport.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.userreport.history2.HistoryAdapter;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.userreport.tabs.UserReportTab;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingBadgeView;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingReportTypeView;
import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType;
import de.weldaro.ixvilin.controller.userreport.UserReportType;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.db.items.UserReport;
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource;
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * The own-history tab of the weather reports lists the seasons the crowd server returns for
 * this device, newest first, each with its badges; a report sent from this device shows in its
 * season before the server lists it, from its first day's midnight on. Reached through the
 * weather reports' product and its history tab, after "Meldung erfassen" and back.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportHistoryJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHistoryShowsTheSeasonsWithTheirBadges() throws Exception {
        try (AutoCloseable phone = phoneInBerlin(); WarnScreens app = new WarnScreens()) {
            // reports sent from this device just now, which the server doesn't list yet: one of now, one of the
            // season's first midnight (its time set by hand)
            long id = 4711L;
            Calendar now = Calendar.getInstance();
            for (Calendar time : new Calendar[] {now, GregorianCalendar.from(StubServer.seasonStart().atStartOfDay(ZoneId.systemDefault()))}) {
                storage(app).addOwnUserReport(new UserReport(id++, now.getTimeInMillis(), null, "device", time, CrowdsourcingPositionSource.CURRENT_POSITION,
                        time == now ? CrowdsourcingTimeStampSource.CURRENT_TIME : CrowdsourcingTimeStampSource.MANUAL,
                        50.1, 8.7, "Frankfurt", UserReportType.GLAETTE, UserReportTypeAttribute.GLAETTE_UEBERFRIERENDE_NAESSE,
                        java.util.Collections.emptySet(), null, "NORMAL", "android", "android-test"));
            }

            // the report tabs, as the weather reports' product opens them once consent is given
            storage(app).changeUserReportWeatherLegalAccepted(true);
            app.activity.showProduct(Product.MELDUNGEN_KARTE, true);
            WarnScreens.idle();
            Fragment tabs = app.activity.getSupportFragmentManager().findFragmentByTag(UserReportTabFragment.CLASS_NAME);
            // "Meldung erfassen" on the map tab, then back to the tabs: a tap on the history tab reaches it
            WarnScreens.child(tabs, CrowdsourcingFragment.class).requireView().findViewById(R.id.bottomPanelButtonLayout).performClick();
            WarnScreens.idle();
            app.activity.onBackPressed();
            WarnScreens.idle();
            app.tap(((TabLayout) tabs.requireView().findViewById(R.id.tabs)).getTabAt(UserReportTab.HISTORY.ordinal()).view);
            app.await(() -> WarnScreens.child(tabs, UserReportHistoryFragment.class) != null
                    && WarnScreens.child(tabs, UserReportHistoryFragment.class).getView() != null);
            RecyclerView list = WarnScreens.child(tabs, UserReportHistoryFragment.class).requireView().findViewById(R.id.crowdsourcing_list);
            HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
            app.await(() -> adapter.getItemCount() > 0);
            // current season (winter 2026): header, badges, the device's two own reports;
            // fall 2026: header, "no reports yet"
            assertEquals(6, adapter.getItemCount());
            assertTrue(adapter.isSeasonHeaderAt(0));
            assertEquals(UserReportHistoryViewType.SEASON_BADGES.ordinal(), adapter.getItemViewType(1));
            assertEquals(UserReportHistoryViewType.REPORT.ordinal(), adapter.getItemViewType(2));
            assertEquals(UserReportHistoryViewType.REPORT.ordinal(), adapter.getItemViewType(3));
            assertTrue(adapter.isSeasonHeaderAt(4));
            assertEquals(UserReportHistoryViewType.EMPTY.ordinal(), adapter.getItemViewType(5));
            // the winter badges of seasons_weather.json: black ice at level 1, snow, rain and hail none yet
            app.await(UserReportPublishJobTest.afterAFrame(() -> list.findViewHolderForAdapterPosition(1) != null));
            List<CrowdsourcingBadgeView> badges = badges(list);
            assertEquals(4, badges.size());
            assertEquals(R.drawable.rank_bakery_flat, rankIcon(badges.get(0)));
            assertEquals(0, rankIcon(badges.get(1)));
            assertEquals(0, rankIcon(badges.get(2)));
            assertEquals(0, rankIcon(badges.get(3)));
            // the zero-count badges' white icons tell their categories apart
            assertFalse(typeDrawn(badges.get(1)).sameAs(typeDrawn(badges.get(2))));
            // the rows' texts stack: the season under its dates, the report's text under its title
            app.await(UserReportPublishJobTest.afterAFrame(() -> list.findViewHolderForAdapterPosition(2) != null));
            View header = list.findViewHolderForAdapterPosition(0).itemView, report = list.findViewHolderForAdapterPosition(2).itemView;
            assertTrue(header.findViewById(R.id.titleView).getTop() >= header.findViewById(R.id.subtitleView).getBottom());
            assertTrue(report.findViewById(R.id.description_view).getTop() >= report.findViewById(R.id.title_view).getBottom());
            // the report's white type icon shows with its severity's ground around it
            CrowdsourcingReportTypeView type = report.findViewById(R.id.report_type_view);
            Set<Integer> shown = colours(WarnScreens.drawn(type));
            assertTrue(shown.contains(Color.WHITE));
            shown.retainAll(colours(WarnScreens.drawn(type.getBackgroundImageView())));
            assertFalse(shown.isEmpty());
            // the list hides the map on its ground, under the map's toolbar, which stays in sight
            View screen = WarnScreens.child(tabs, UserReportHistoryFragment.class).requireView();
            assertTrue(app.hidesTheMap(screen) && app.underTheMapToolbar(screen));
        }
    }

    /** A phone in Berlin's zone, where the app's users make their reports; closed, the JVM's zone again. */
    public static AutoCloseable phoneInBerlin() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        return () -> TimeZone.setDefault(zone);
    }

    private static StorageManager storage(WarnScreens app) {
        return StorageManager.getInstance(app.activity);
    }

    /** The badges of the history's current season (its row at position 1), in their order. */
    static List<CrowdsourcingBadgeView> badges(RecyclerView list) {
        List<CrowdsourcingBadgeView> badges = new ArrayList<>();
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CrowdsourcingBadgeView) {
                badges.add((CrowdsourcingBadgeView) row.getChildAt(i));
            }
        }
        return badges;
    }

    /** The badge's report type view as it draws itself. */
    private static Bitmap typeDrawn(CrowdsourcingBadgeView badge) {
        return WarnScreens.drawn(badge.findViewById(R.id.report_type_view));
    }

    /** The opaque colours of the bitmap. */
    public static Set<Integer> colours(Bitmap bitmap) {
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) for (int y = 0; y < bitmap.getHeight(); y++) {
            if (Color.alpha(bitmap.getPixel(x, y)) == 255) colours.add(bitmap.getPixel(x, y));
        }
        return colours;
    }

    /** The resource of the badge's rank icon, 0 where it shows none. */
    private static int rankIcon(CrowdsourcingBadgeView badge) {
        Drawable icon = ((ImageView) badge.findViewById(R.id.imageView)).getDrawable();
        return icon == null ? 0 : Shadows.shadowOf(icon).getCreatedFromResId();
    }
}

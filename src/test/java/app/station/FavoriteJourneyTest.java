/*
 * Walks the favourite screens under Robolectric through the shared test app and its stub server.
 * The tests add a favourite from the settings list or from the homescreen's add card, go back from
 * a found place's station page, and reorder, re-station and remove entries in the favourite list.
 * Before each test, Compose is woken through the station search test's helper. Screens are found
 * by tag in the activity's fragment manager, and each click is followed by idling the main looper
 * so the resulting transaction has run. The local await steps the paused looper for the Compose
 * search and the server's answers.
 */
package app.station;

import static app.measurements.ui.StationSearchJourneyTest.click;
import static app.measurements.ui.StationSearchJourneyTest.clickable;
import static app.measurements.ui.StationSearchJourneyTest.withAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.home.HomeFragment;
import app.home.InfoFragment;
import app.home.PushSettingsFragment;
import app.home.PushSettingsJourneyTest;
import app.list.touch.ItemMoveListener;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.PushConfigFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.favorite.WeatherOnSiteJourneyTest;
import app.measurements.ui.StationSearchJourneyTest;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.shared.map.WeatherStation;
import de.weldaro.ixvilin.start.HomescreenJourneyTest;
import de.weldaro.ixvilin.warnings.WarnScreens;

/** Adding a favourite (search, station, push settings) and the favourite list. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJourneyTest {

    @Before
    public void freshCompose() {
        // The search screen is Compose, and the semantics helpers used below come from the same
        // test class.
        StationSearchJourneyTest.wakeCompose();
    }

    /**
     * Adding a favourite from the homescreen: settings' favourites → add → the search screen (Compose): the typed
     * place's row tapped → its station page; another station chosen, the push settings opened and
     * left, saved → the list and, back home, a card of the new favourite.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placeFoundInTheSearchBecomesAFavouriteWithTheChosenStation() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            MainActivity main = app.activity;
            FragmentManager screens = main.getSupportFragmentManager();
            // No favourites are stored yet, so the list has only two rows, and child 1 is the add
            // row.
            RecyclerView rows = openFavouriteList(screens);
            // The weather-on-site switch and the add button.
            rows.getChildAt(1).findViewById(R.id.favorite_list_add).performClick();

            // The search screen (Compose) is driven through its semantics, in bounded steps.
            View search = await(() -> {
                // The fragment can exist before its view; null from either keeps the wait going.
                Fragment shown = screens.findFragmentByTag(FavoriteSearchFragment.TAG);
                return shown == null ? null : shown.getView();
            });
            StationSearchJourneyTest.type(search, "Offenbach am");
            // The row comes when the server's and the local search answered.
            click(await(() -> clickable(search, "Offenbach am Main")));
            Fragment station = await(() -> screens.findFragmentByTag(FavoriteStationFragment.TAG));
            // Lets the station page finish its pending work before its texts are read.
            WarnScreens.idle();
            assertEquals("Offenbach am Main", text(station.requireView(), R.id.fav_ort_name));
            assertHidesTheMap(app, station.requireView());
            // Kept so that the chooser loop below can pick a station other than the recommended
            // one.
            String recommended = text(station.requireView(), R.id.fav_station_name);

            station.requireView().findViewById(R.id.fav_station_row).performClick();
            WarnScreens.idle();
            assertHidesTheMap(app, screens.findFragmentByTag(StationChooserFragment.TAG).requireView());
            ListView chooser = screens.findFragmentByTag(StationChooserFragment.TAG).requireView().findViewById(R.id.station_chooser_list);
            int other = -1;
            // Takes the last station whose name differs from the recommended one; other stays −1
            // only if no such station is listed.
            for (int i = 0; i < chooser.getCount(); i++) {
                if (!((WeatherStation) chooser.getItemAtPosition(i)).getName().equals(recommended)) {
                    other = i;
                }
            }
            WeatherStation chosen = (WeatherStation) chooser.getItemAtPosition(other);
            // performItemClick needs the row's view, so row lays the list out first.
            chooser.performItemClick(row(chooser, other), other, other);
            WarnScreens.idle();
            // The chooser writes back to the same station page, whose field now shows the chosen
            // name.
            assertEquals(chosen.getName(), text(station.requireView(), R.id.fav_station_name));

            station.requireView().findViewById(R.id.fav_push_row).performClick();
            WarnScreens.idle();
            // The push settings screen is only checked to be shown; back leaves it without
            // changes.
            assertNotNull(screens.findFragmentByTag(PushConfigFragment.Companion.getCLASS_NAME()));
            main.onBackPressed();
            WarnScreens.idle();
            // The page, its view made anew, keeps the chosen station.
            assertEquals(chosen.getName(), text(station.requireView(), R.id.fav_station_name));
            // Saving pops the add screens and stores the favourite.
            station.requireView().findViewById(R.id.fav_save_button).performClick();
            WarnScreens.idle();

            List<Favorite> favorites = StorageManager.getInstance(main).getFavorites();
            // Exactly one favourite is stored, with the chosen station's id rather than the
            // recommended one.
            assertEquals(1, favorites.size());
            assertEquals("Offenbach am Main", favorites.get(0).getOrt().getName());
            assertEquals(chosen.getStationId(), favorites.get(0).getWeatherstationId());
            // Back on the list, which shows it; back home, its card.
            assertNull(screens.findFragmentByTag(FavoriteSearchFragment.TAG));
            RecyclerView list = screens.findFragmentByTag(FavoriteListFragment.TAG).requireView().findViewById(R.id.listView);
            // Three rows: the weather-on-site switch, the new favourite and the add button.
            assertEquals(3, list.getAdapter().getItemCount());
            // openFavouriteList stacked four screens (InfoFragment, HomeFragment,
            // PushSettingsFragment, FavoriteListFragment), so four back presses return to the
            // homescreen.
            for (int i = 0; i < 4; i++) {
                main.onBackPressed();
                WarnScreens.idle();
            }
            RecyclerView cards = screens.findFragmentByTag(HomescreenFragment.Companion.getTAG()).requireView().findViewById(R.id.recyclerView);
            // The homescreen reloads its cards asynchronously, so the new card is awaited.
            app.await(() -> WarnScreens.showsText(cards, "Offenbach am Main"));
        }
    }

    /** Back from the station page of a place found in the favourites' search, the search is there once. */
    @Test
    public void backFromAFoundPlacesStationPageShowsTheSearchOnce() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            FragmentManager screens = app.activity.getSupportFragmentManager();
            openFavouriteList(screens).getChildAt(1).findViewById(R.id.favorite_list_add).performClick();
            View search = await(() -> {
                Fragment shown = screens.findFragmentByTag(FavoriteSearchFragment.TAG);
                return shown == null ? null : shown.getView();
            });
            StationSearchJourneyTest.type(search, "Offenbach am");
            click(await(() -> clickable(search, "Offenbach am Main")));
            await(() -> screens.findFragmentByTag(FavoriteStationFragment.TAG));
            app.activity.onBackPressed();
            WarnScreens.idle();
            // Counts the search fragment's own child fragments after going back; exactly one is
            // expected.
            assertEquals(1, screens.findFragmentByTag(FavoriteSearchFragment.TAG).getChildFragmentManager().getFragments().size());
        }
    }

    /**
     * Adding a favourite from the homescreen's add card: Berlin found in the search and saved with the
     * recommended station; back home, its new card shows its warnings and its weather from the server.
     */
    @Test
    public void favouriteAddedThroughTheAddCardShowsItsWarningsAndWeather() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            FragmentManager screens = app.activity.getSupportFragmentManager();
            // With a predicate that always holds, the first add card shown is taken.
            View add = HomescreenJourneyTest.awaitCard(app, HomescreenAdapter.ItemViewType.ADDFAVORITE, view -> true);
            // The card's text must be the onboarding add-favourite string.
            assertTrue(WarnScreens.showsText(add, app.activity.getString(R.string.onboarding_add_favorite)));
            add.performClick();
            View search = await(() -> screens.findFragmentByTag(FavoriteSearchFragment.TAG).getView());
            WarnScreens.idle();
            // Uses the push settings test's helper to check that the toolbar lies above the search
            // content frame.
            PushSettingsJourneyTest.assertToolbarOnTop(search, search.findViewById(R.id.highscore_content_frame));
            StationSearchJourneyTest.type(search, "Berli");
            click(await(() -> clickable(search, "Berlin")));
            // No other station is chosen here, so the page's recommended station is saved.
            Fragment station = await(() -> screens.findFragmentByTag(FavoriteStationFragment.TAG));
            WarnScreens.idle();
            station.requireView().findViewById(R.id.fav_save_button).performClick();
            WarnScreens.idle();
            // stubs/server/data: Berlin's black ice (dynamic/v30/warnings_homescreen.json), its station's forecast (static/v16/forecast_mosmix_v3_10382.json)
            View card = HomescreenJourneyTest.awaitCard(app, HomescreenAdapter.ItemViewType.FAVORITE, shown -> {
                Drawable graph = ((ImageView) shown.findViewById(R.id.graph)).getDrawable();
                // A card counts as ready only when it shows the warning text and its graph
                // drawable holds a bitmap, so both the warnings and the forecast have arrived.
                return WarnScreens.showsText(shown, "Glätte") && graph instanceof BitmapDrawable && ((BitmapDrawable) graph).getBitmap() != null;
            });
            assertEquals("Berlin", text(card, R.id.title_text));
        }
    }

    /**
     * The favourite list from the homescreen (settings' favourites): a drag reorders the favourites in storage,
     * another forecast station chosen for one shows in its row, the remove icon deletes the other;
     * back home, the card of the one left opens its page with the chosen station.
     */
    @Test
    public void favouriteListReordersChangesTheStationAndRemoves() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Two favourites are stored before the test app is built, so the list opens with them
        // already there.
        StorageManager storage = StorageManager.getInstance(context);
        Ort offenbach = MetadataManager.getInstance(context).getDB().getCommune("806413000");
        Ort second = MetadataManager.getInstance(context).getDB().getCommune("806412000");
        storage.addFavorite(new Favorite(-1, offenbach, "10641", "Offenbach-Wetterpark", true, true), storage.getPushConfig(offenbach));
        // Both use station 10641, which the chooser loop below avoids so that a real change can be
        // seen.
        storage.addFavorite(new Favorite(-1, second, "10641", "Offenbach-Wetterpark", true, true), storage.getPushConfig(second));
        try (WarnScreens app = new WarnScreens()) {
            MainActivity main = app.activity;
            FragmentManager screens = main.getSupportFragmentManager();
            RecyclerView rows = openFavouriteList(screens);
            // Without an item animator, changes apply at once and the holders stay at their
            // positions for the checks.
            rows.setItemAnimator(null);
            // The weather-on-site switch, the two favourites, the add button.
            assertEquals(4, rows.getAdapter().getItemCount());
            // Row 1 holds the first favourite stored, offenbach.
            assertEquals(offenbach.getName(), text(rows.getChildAt(1), R.id.favorite_list_name));

            ((ItemMoveListener) rows.getAdapter()).onItemMove(2, 1);
            assertEquals(second.getOrtId(), storage.getFavorites().get(0).getOrt().getOrtId());

            // A fixed layout makes the holder at position 2, now offenbach, exist so its
            // change-station button can be clicked.
            rows.layout(0, 0, 1000, 3000);
            rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.favorite_list_change_station).performClick();
            WarnScreens.idle();
            ListView chooser = screens.findFragmentByTag(StationChooserFragment.TAG).requireView().findViewById(R.id.station_chooser_list);
            int other = -1;
            // Takes the last station whose id is not 10641, the one both favourites were stored
            // with.
            for (int i = 0; i < chooser.getCount(); i++) {
                if (!((WeatherStation) chooser.getItemAtPosition(i)).getStationId().equals("10641")) {
                    other = i;
                }
            }
            WeatherStation chosen = (WeatherStation) chooser.getItemAtPosition(other);
            chooser.performItemClick(row(chooser, other), other, other);
            WarnScreens.idle();
            // The list view is fetched again after the chooser closes and laid out anew before its
            // holders are read.
            rows = screens.findFragmentByTag(FavoriteListFragment.TAG).requireView().findViewById(R.id.listView);
            rows.setItemAnimator(null);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            assertTrue(WarnScreens.showsText(rows.findViewHolderForAdapterPosition(2).itemView, chosen.getName()));
            // Storage index is row minus one, so row 2 (offenbach) is storage index 1.
            assertEquals(chosen.getStationId(), storage.getFavorites().get(1).getWeatherstationId());

            // The first favourite's row (now the moved one) is removed.
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite_list_remove).performClick();
            WarnScreens.idle();
            // Removing row 1 (second) leaves offenbach alone in storage, and the rows drop to
            // three: switch, offenbach, add.
            assertEquals(1, storage.getFavorites().size());
            assertEquals(offenbach.getOrtId(), storage.getFavorites().get(0).getOrt().getOrtId());
            assertEquals(3, rows.getAdapter().getItemCount());

            // Again four back presses, from the favourite list to the homescreen.
            for (int i = 0; i < 4; i++) {
                main.onBackPressed();
                WarnScreens.idle();
            }
            View card = HomescreenJourneyTest.awaitCard(app, HomescreenAdapter.ItemViewType.FAVORITE, view -> WarnScreens.showsText(view, offenbach.getName()));
            // The card's parent is the homescreen's card list, which must no longer show the
            // removed favourite.
            assertFalse(WarnScreens.showsText((View) card.getParent(), second.getName()));
            WeatherOnSiteJourneyTest.untrottled();
            // Opens the station page of the remaining favourite, whose station was changed in the
            // list.
            card.performClick();
            WarnScreens.idle();
            StationHostFragment page = (StationHostFragment) screens.findFragmentByTag(StationHostFragment.TAG);
            // The page must use the station chosen in the list, not station 10641 that the
            // favourite was stored with.
            assertEquals(chosen.getName(), page.getStationName());
        }
    }

    /** The page hides the map, and a finger where the map's locate button lies doesn't reach it (it would ask for the location). */
    private static void assertHidesTheMap(WarnScreens app, View page) {
        // Besides hiding the map, the page must keep a tap at the map's top-right overlay from
        // reaching the map.
        assertTrue(app.hidesTheMap(page));
        // tap goes through touch dispatch instead of performClick, so a page lying on top receives
        // it.
        app.tap(app.activity.getMapFragment().requireView().findViewById(R.id.mapviewzoom_overlay_topright));
        // No requested permission recorded means the tap did not reach the map's button.
        assertNull(Shadows.shadowOf(app.activity).getLastRequestedPermission());
    }

    /** Homescreen → its app menu → settings → notifications → favourites: the list, laid out. */
    public static RecyclerView openFavouriteList(FragmentManager screens) {
        // The homescreen toolbar's menu item is triggered directly, as if chosen from the menu.
        Toolbar homeBar = screens.findFragmentByTag(HomescreenFragment.Companion.getTAG()).requireView().findViewById(R.id.toolbar);
        homeBar.getMenu().performIdentifierAction(R.id.menu_app_info, 0);
        WarnScreens.idle();
        // Each tap clicks in the screen with the given tag and idles, so the next screen is there
        // for the following tap.
        tap(screens, InfoFragment.TAG, R.id.info_button);
        tap(screens, HomeFragment.TAG, R.id.notifications_button);
        tap(screens, PushSettingsFragment.TAG, R.id.favoritesButton);
        RecyclerView rows = screens.findFragmentByTag(FavoriteListFragment.TAG).requireView().findViewById(R.id.listView);
        // Fixed bounds of 1000 by 3000 make the rows' child views exist for getChildAt.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows;
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(FragmentManager screens, String tag, int id) {
        // findFragmentByTag and requireView throw if the screen is not shown, which fails the test
        // at that step.
        screens.findFragmentByTag(tag).requireView().findViewById(id).performClick();
        WarnScreens.idle();
    }

    /** The list's row at the position, laid out as on screen. */
    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // getChildAt counts from the first visible row: for position 5 with first visible row 2,
        // the child index is 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Steps the paused main looper 50 ms at a time (frames, the server's answers) until found, at most 20 s. */
    private static <T> T await(Supplier<T> find) throws InterruptedException {
        // The deadline is 20 seconds of real time, not looper time; each round sleeps 10 ms so
        // server threads can answer.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // idleFor moves the paused looper's clock by 50 ms and runs whatever becomes due, such
            // as frames and posted results.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T found = find.get();
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("not found");
    }
}

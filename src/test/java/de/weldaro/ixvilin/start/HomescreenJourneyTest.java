package de.weldaro.ixvilin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeFragment;
import app.home.SettingsJourneyTest;
import app.station.FavoriteSearchFragment;
import app.userreport.history.UserReportMapJobTest;
import de.weldaro.ixvilin.storeReview.StoreReviewState;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.WeatherOnSiteJourneyTest;
import de.weldaro.ixvilin.shared.map.PushgroupOrt;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.HomeScreenTiles;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

@RunWith(RobolectricTestRunner.class)
public class HomescreenJourneyTest {

    /** After the onboarding the launcher shows the homescreen; a stored favourite's card is filled with the place's warnings from the server. */
    @Test
    public void aStoredFavouritesCardShowsItsWarningsFromTheServer() throws Exception {
        addBerlin();
        try (WarnScreens app = new WarnScreens()) {
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.FAVORITE,
                    view -> view.findViewById(R.id.warning_text).getVisibility() == View.VISIBLE);
            TextView title = card == null ? null : card.findViewById(R.id.title_text);
            TextView warnings = card == null ? null : card.findViewById(R.id.warning_text);
            assertNotNull("no laid out favourite card", title);
            assertEquals("Berlin", title.getText().toString());
            // stubs/server/data/dynamic/v30/warnings_homescreen.json: Berlin has a warning of black ice
            assertEquals("Glätte", warnings.getText().toString());
        }
    }

    /** The homescreen's menu names its entries; a load that fails (the server down) adds the error entry. */
    @Test
    public void theMenuIsInWordsAndAFailedLoadAddsTheErrorEntry() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            Menu menu = homescreenMenu(app.activity);
            assertEquals(app.activity.getString(R.string.homescreen_menu_info), menu.findItem(R.id.menu_info).getTitle().toString());
            assertEquals(app.activity.getString(R.string.action_info), menu.findItem(R.id.menu_app_info).getTitle().toString());
            assertNull(menu.findItem(R.id.menu_dismiss_error));
            // the app started again while its server can't be reached (the scheduled loads drop HTTP error answers)
            app.server.stop();
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            app.await(() -> homescreenMenu(again).findItem(R.id.menu_dismiss_error) != null);
            assertEquals(app.activity.getString(R.string.homescreen_loading_error), homescreenMenu(again).findItem(R.id.menu_dismiss_error).getTitle().toString());
        }
    }

    private static Menu homescreenMenu(MainActivity main) {
        return ((Toolbar) main.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG())
                .requireView().findViewById(R.id.toolbar)).getMenu();
    }

    /** The info box card shows the regional notice the server gives (no location: Germany's). */
    @Test
    public void theInfoBoxCardShowsTheNoticeFromTheServer() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.INFO_BOX,
                    view -> ((TextView) view.findViewById(R.id.title_text)).length() > 0);
            assertNotNull("no info box card", card);
            // stubs/server/data/static/v16/infobox_dwog_de.json
            assertTrue(((TextView) card.findViewById(R.id.title_text)).getText().toString().startsWith("Hinweis für Deutschland"));
        }
    }

    /** With the device's location (Hamburg) the info box shows the notice of its region (communes.state dwhh). */
    @Test
    public void theInfoBoxCardShowsTheNoticeOfTheDevicesRegion() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherOnSiteJourneyTest located = new WeatherOnSiteJourneyTest();
        located.dropLocationService();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Shadows.shadowOf(locationManager).setLocationEnabled(true);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.55);
        fix.setLongitude(9.99);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locationManager).simulateLocation(fix);
        try (WarnScreens screens = new WarnScreens()) {
            // stubs/server/data/static/v16/infobox_dwhh_de.json
            assertNotNull("no info box card with Hamburg's notice", awaitCard(screens, HomescreenAdapter.ItemViewType.INFO_BOX,
                    view -> ((TextView) view.findViewById(R.id.title_text)).getText().toString().startsWith("Hinweis für Hamburg")));
        } finally {
            located.dropLocationService();
        }
    }

    /** A product tile's card loads its map image from the server (avalanche season: lawinen.png). */
    @Test
    public void aProductCardShowsTheMapItLoaded() throws Exception {
        onlyTile(Product.SAISONAL_LAWINEN);
        try (WarnScreens app = new WarnScreens()) {
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.MAP,
                    view -> ((ImageView) view.findViewById(R.id.header_image)).getDrawable() != null);
            assertNotNull("no map card with an image", card);
            BitmapDrawable image = (BitmapDrawable) ((ImageView) card.findViewById(R.id.header_image)).getDrawable();
            // rendered at the card's size
            assertEquals(card.getWidth(), image.getBitmap().getWidth());
        }
    }

    /** The wind map tile's card shows the wind map rendered from the server's wind image. */
    @Test
    public void theWindMapCardShowsItsMap() throws Exception {
        assertNotNull("no wind map card with its map", mapCardOfTile(Product.KARTEN_WIND));
    }

    /** The weather reports tile's card shows the report map drawn from the server's report overview. */
    @Test
    public void theReportMapCardShowsTheReports() throws Exception {
        assertNotNull("no report map card with its map", mapCardOfTile(Product.MELDUNGEN_KARTE));
    }

    /** The product's map card, with the product as a tile, once it shows its map (null if it doesn't). */
    private static View mapCardOfTile(Product product) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        onlyTile(product);
        String title = context.getString(product.getTitleResourceId());
        try (WarnScreens app = new WarnScreens()) {
            return awaitCard(app, HomescreenAdapter.ItemViewType.MAP,
                    view -> title.contentEquals(((TextView) view.findViewById(R.id.title_text)).getText())
                            && ((ImageView) view.findViewById(R.id.header_image)).getDrawable() instanceof BitmapDrawable
                            && ((BitmapDrawable) ((ImageView) view.findViewById(R.id.header_image)).getDrawable()).getBitmap() != null);
        }
    }

    /** The add card opens the favourite search in its add mode. */
    @Test
    public void theAddCardOpensTheFavouriteSearch() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.ADDFAVORITE, view -> true);
            assertNotNull("no add card", card);
            card.performClick();
            WarnScreens.idle();
            assertNotNull(app.activity.getSupportFragmentManager().findFragmentByTag(FavoriteSearchFragment.TAG));
        }
    }

    /** The video card names the warning video of the homescreen warnings; a tap plays it. */
    @Test
    public void theVideoCardPlaysTheWarningVideo() throws Exception {
        addBerlin();
        try (WarnScreens app = new WarnScreens()) {
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.YOUTUBE,
                    view -> ((TextView) view.findViewById(R.id.title_text)).length() > 0);
            assertNotNull("no video card", card);
            // stubs/server/data/dynamic/v30/warnings_homescreen.json
            assertEquals("DWD-Wetter und Warnlage: Glätte und Schnee", ((TextView) card.findViewById(R.id.title_text)).getText().toString());
            card.performClick();
            Intent play = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertTrue(play.getDataString().endsWith("dwdWv1312"));
        }
    }

    /** With no favourites the homescreen request goes out with no ids; the video card shows the server's video all the same. */
    @Test
    public void theVideoCardShowsTheWarningVideoWithNoFavourites() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            assertTrue(StorageManager.getInstance(app.activity).getFavorites().isEmpty());
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.YOUTUBE,
                    view -> ((TextView) view.findViewById(R.id.title_text)).length() > 0);
            assertNotNull("no video card without favourites", card);
            assertEquals("DWD-Wetter und Warnlage: Glätte und Schnee", ((TextView) card.findViewById(R.id.title_text)).getText().toString());
        }
    }

    /** A warning video push asks first, then plays the video. */
    @Test
    public void theWarningVideoPushPlaysTheVideoAfterAsking() throws Exception {
        Intent push = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .setAction(MainActivity.ACTION_SHOW_WARNVIDEO).putExtra(MainActivity.INTENT_EXTRA_YOUTUBE_ID, "dwdWv1312");
        try (WarnScreens app = new WarnScreens(push)) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull("no question before the video", dialog);
            assertEquals(app.activity.getString(R.string.notification_warnvideo), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            WarnScreens.idle();
            assertTrue(Shadows.shadowOf(app.activity).getNextStartedActivity().getDataString().endsWith("dwdWv1312"));
        }
    }

    /** A paying user in a review round gets the review card; "not now" answers the round and closes the card. */
    @Test
    public void theReviewCardAnswersItsRoundOnNotNow() throws Exception {
        StorageManager storage = inReviewRound();
        try (WarnScreens app = new WarnScreens()) {
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.REVIEW, view -> true);
            assertNotNull("no review card", card);
            card.findViewById(R.id.review_later_button).performClick();
            assertEquals(StoreReviewState.DECLINED, storage.getStoreReviewRounds().get("round2").getState());
            assertNull(awaitCard(app, HomescreenAdapter.ItemViewType.REVIEW, view -> true, 500));
        } finally {
            buy(false);
        }
    }

    /** The collective alerting tile's card counts the warnings in force for the user's push groups, loaded from the server. */
    @Test
    public void theCollectiveAlertCardCountsItsGroupsWarnings() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        buy(true);
        HomeScreenTiles.Companion.getInstance(context).addTile(Product.SAMMEL_ALARMIERUNG);
        StorageManager storage = StorageManager.getInstance(context);
        ArrayList<PushgroupOrt> places = new ArrayList<>();
        places.add(WarnScreens.groupPlace("Berlin"));
        storage.createSammelfavorit("Familie", places, storage.defaultPushGroupPushConfig());
        String title = context.getString(R.string.product_collectivealerting);
        try (WarnScreens app = new WarnScreens()) {
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.BLINKING,
                    view -> title.contentEquals(((TextView) view.findViewById(R.id.title_text)).getText())
                            && view.findViewById(R.id.status_text).getVisibility() == View.VISIBLE);
            assertNotNull("no collective alerting card with warnings", card);
            // stubs/server/data/dynamic/v30/station_warnings/10382.json: Berlin's black ice, in force today
            assertEquals("1", ((TextView) card.findViewById(R.id.status_text)).getText().toString());
        } finally {
            buy(false);
        }
    }

    /** On the first start the homescreen shows the default tiles' cards at once. */
    @Test
    public void theFirstStartShowsTheDefaultTilesCards() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // As on a fresh install: the tiles, a process singleton that outlives each test's application, made anew.
        installFreshTiles(context);
        String title = context.getString(Product.MELDUNGEN_KARTE.getTitleResourceId());
        try (WarnScreens app = new WarnScreens()) {
            assertNotNull("no report map card", awaitCard(app, HomescreenAdapter.ItemViewType.MAP,
                    view -> title.contentEquals(((TextView) view.findViewById(R.id.title_text)).getText())));
        }
    }

    /** The reset in the hub's homescreen page puts the default tiles' cards on the homescreen at once. */
    @Test
    public void theTileResetShowsTheDefaultCardsAtOnce() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        onlyTile(Product.KARTEN_WIND);
        String wind = context.getString(Product.KARTEN_WIND.getTitleResourceId());
        String reports = context.getString(Product.MELDUNGEN_KARTE.getTitleResourceId());
        try (WarnScreens app = new WarnScreens()) {
            SettingsJourneyTest.openInfo(app.activity).requireView().findViewById(R.id.info_button).performClick();
            WarnScreens.idle();
            app.activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).requireView()
                    .findViewById(R.id.reset_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            WarnScreens.idle();
            app.activity.onBackPressed();
            app.activity.onBackPressed();
            WarnScreens.idle();
            assertNull(awaitCard(app, HomescreenAdapter.ItemViewType.MAP,
                    view -> wind.contentEquals(((TextView) view.findViewById(R.id.title_text)).getText()), 500));
            assertNotNull("no report map card", awaitCard(app, HomescreenAdapter.ItemViewType.MAP,
                    view -> reports.contentEquals(((TextView) view.findViewById(R.id.title_text)).getText())));
        }
    }

    /**
     * A tile dragged by its row's drag area in the hub's tile chooser below the next moves there; no current tile
     * shows an unticked box; a finger on a product's row adds its tile; the open homescreen's cards follow the tiles.
     */
    @Test
    public void aTileDraggedByItsDragAreaMovesDown() throws Exception {
        onlyTile(Product.WARNUNG_WARNMONITOR);
        HomeScreenTiles.Companion.getInstance(ApplicationProvider.getApplicationContext()).addTile(Product.WASSERSTAND_HOCHWASSER);
        try (WarnScreens app = new WarnScreens()) {
            RecyclerView list = openTileChooser(app);
            HomeScreenTiles tiles = HomeScreenTiles.Companion.getInstance(app.activity);
            for (int i = 0; i < list.getChildCount(); i++) {
                CheckBox box = list.getChildAt(i).findViewById(R.id.checkBox);
                // a category heading shows no box, a product's box has its name
                assertTrue(box == null || box.length() > 0 && (list.getChildAdapterPosition(list.getChildAt(i)) >= tiles.getTiles().size() || box.isChecked()));
            }
            // the map's locate-me arrow under the page doesn't show over the first drag area
            assertTrue(app.hidesTheMap((View) list.getParent()));
            View first = list.findViewHolderForAdapterPosition(0).itemView;
            int[] at = new int[2];
            first.findViewById(R.id.container).getLocationInWindow(at);
            // down on the drag area, moved down in quarter rows, up
            WarnScreens.drag(app.activity.getWindow(), at[0] + 10, at[1] + 10, 0, first.getHeight() / 4, 6, 20);
            assertEquals(java.util.Arrays.asList(Product.WASSERSTAND_HOCHWASSER, Product.WARNUNG_WARNMONITOR), tiles.getTiles().subList(0, 2));
            // a finger on a product's row (not its box) adds its tile
            View uv = null;
            for (int i = 0; uv == null; i++) {
                list.scrollToPosition(i);
                WarnScreens.idle();
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                CheckBox box = row.findViewById(R.id.checkBox);
                uv = box != null && WarnScreens.showsText(box, "UV") ? row : null;
            }
            app.tap(uv);
            assertTrue(((CheckBox) uv.findViewById(R.id.checkBox)).isChecked());
            assertEquals(Product.GESUNDHEIT_UV_INDEX, tiles.getTiles().get(tiles.getTiles().size() - 1));
            app.activity.onBackPressed();
            app.activity.onBackPressed();
            app.activity.onBackPressed();
            WarnScreens.idle();
            // the open homescreen's cards: the permanent ones first, then the tiles' in their new order
            java.util.List<String> expected = new ArrayList<>();
            for (Product product : Product.permanentHomescreenProducts()) {
                expected.add(app.activity.getString(product.getTitleResourceId()));
            }
            for (Product product : tiles.getTiles()) {
                expected.add(app.activity.getString(product.getTitleResourceId()));
            }
            java.util.List<String> cards = cardTitles(app);
            int top = cards.indexOf(expected.get(0));
            assertEquals(expected, cards.subList(top, Math.min(top + expected.size(), cards.size())));
        }
    }

    /** A tile unticked in the hub's tile chooser and another ticked there after it are, with the others, the tiles after a restart. */
    @Test
    public void aTileTickedAfterAnUntickedOneStaysAfterARestart() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The tiles, a process singleton that outlives each test's application, made anew over this test's storage.
        installFreshTiles(context);
        onlyTile(Product.WARNUNG_WARNMONITOR);
        HomeScreenTiles.Companion.getInstance(context).addTile(Product.WASSERSTAND_HOCHWASSER);
        try (WarnScreens app = new WarnScreens()) {
            RecyclerView list = openTileChooser(app);
            app.tap(productRow(list, context.getString(Product.WARNUNG_WARNMONITOR.getTitleResourceId())));
            app.tap(productRow(list, "UV"));
        }
        java.util.List<Product> chosen = new ArrayList<>(HomeScreenTiles.Companion.getInstance(context).getTiles());
        assertTrue(chosen.contains(Product.WASSERSTAND_HOCHWASSER) && chosen.contains(Product.GESUNDHEIT_UV_INDEX));
        // As after a restart: the tiles made anew from what they stored.
        assertEquals(chosen, freshTiles(context).getTiles());
    }

    /** Tiles made anew from what the storage holds. */
    private static HomeScreenTiles freshTiles(Context context) throws Exception {
        java.lang.reflect.Constructor<HomeScreenTiles> fresh = HomeScreenTiles.class.getDeclaredConstructor(Context.class);
        fresh.setAccessible(true);
        return fresh.newInstance(context);
    }

    /** Puts tiles made anew in the place of the process's tiles. */
    private static void installFreshTiles(Context context) throws Exception {
        Field instance = c3.SingletonHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(HomeScreenTiles.Companion, freshTiles(context));
    }

    /** The hub's tile chooser, opened from the info page as a user does; its list. */
    private static RecyclerView openTileChooser(WarnScreens app) {
        SettingsJourneyTest.openInfo(app.activity).requireView().findViewById(R.id.info_button).performClick();
        WarnScreens.idle();
        app.activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).requireView().findViewById(R.id.settings_button).performClick();
        WarnScreens.idle();
        return app.activity.findViewById(R.id.fragment_producttiles_recyclerview);
    }

    /** The chooser's row whose box names the product. */
    private static View productRow(RecyclerView list, String name) {
        for (int i = 0; ; i++) {
            list.scrollToPosition(i);
            WarnScreens.idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            CheckBox box = row.findViewById(R.id.checkBox);
            if (box != null && WarnScreens.showsText(box, name)) {
                return row;
            }
        }
    }

    /** The titles of the homescreen's cards, top to bottom. */
    private static java.util.List<String> cardTitles(WarnScreens app) {
        RecyclerView home = findList(app.activity.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG()).requireView());
        java.util.List<String> titles = new ArrayList<>();
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            home.scrollToPosition(i);
            WarnScreens.idle();
            TextView title = home.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_text);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Unpaid in the restricted mode, the purchase card names its offer as the hub's row does; its button binds the store's billing
     * service for the purchase flow; its menu hides the card, and the hub shows the purchase box.
     */
    @Test
    public void thePurchaseCardStartsTheStoresFlowAndItsMenuMovesItToTheHub() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        BillingManager.getInstance(context).setPromoData("Plan B");
        try (WarnScreens app = new WarnScreens()) {
            restrictedMode(app);
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.PURCHASE, view -> true);
            assertNotNull("no purchase card", card);
            assertEquals(context.getString(R.string.info_row_purchase), ((TextView) card.findViewById(R.id.title_text)).getText().toString());
            Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            android.content.pm.ResolveInfo store = new android.content.pm.ResolveInfo();
            store.serviceInfo = new android.content.pm.ServiceInfo();
            store.serviceInfo.packageName = "com.android.vending";
            store.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
            Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(billing, store);
            card.findViewById(R.id.purchase_button).performClick();
            WarnScreens.idle();
            Intent bound = Shadows.shadowOf((android.app.Application) context).getNextStartedService();
            assertNotNull("no billing service bound", bound);
            assertEquals("com.android.vending", bound.getPackage());

            card.findViewById(R.id.purchase_menu).performClick();
            assertNull(awaitCard(app, HomescreenAdapter.ItemViewType.PURCHASE, view -> true, 500));
            assertEquals(View.VISIBLE, SettingsJourneyTest.openInfo(app.activity).requireView()
                    .findViewById(R.id.report_box).getVisibility());
        }
    }

    /** In German the review card's answers stand apart with their whole words; at the list's end its last card clears the search button; the homescreen hides the map. */
    @Test
    @Config(qualifiers = "de")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReviewCardsAnswersShowWholeAndTheListEndsAboveTheSearchButton() throws Exception {
        inReviewRound();
        try (WarnScreens app = new WarnScreens()) {
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.REVIEW, view -> true);
            assertNotNull("no review card", card);
            int[] answers = {R.id.review_rate_button, R.id.review_share_button, R.id.review_later_button};
            UserReportMapJobTest.assertApart(card, answers);
            for (int answer : answers) {
                TextView button = card.findViewById(answer);
                assertTrue(button.getText() + " is cut", button.getRight() <= card.getWidth() && button.getPaint().measureText(button.getLayout().getText().toString())
                        <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
            }
            RecyclerView list = (RecyclerView) card.getParent();
            // the map pane under the homescreen doesn't show through
            assertEquals(PixelFormat.OPAQUE, ((View) list.getParent().getParent()).getBackground().getOpacity());
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.scrollBy(0, 10_000);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            int[] last = new int[2];
            int[] search = new int[2];
            list.getChildAt(list.getChildCount() - 1).getLocationOnScreen(last);
            app.activity.findViewById(R.id.button).getLocationOnScreen(search);
            assertTrue("last card ends at " + (last[1] + list.getChildAt(list.getChildCount() - 1).getHeight()) + ", search button starts at " + search[1],
                    last[1] + list.getChildAt(list.getChildCount() - 1).getHeight() <= search[1]);
        } finally {
            buy(false);
        }
    }

    /** A favourite's card keeps the height of its texts and graph when bound again (the graph is drawn at the card's size). */
    @Test
    public void aFavouritesCardKeepsItsHeightWhenBoundAgain() throws Exception {
        addBerlin();
        try (WarnScreens app = new WarnScreens()) {
            // both loads in: the graph and Berlin's black ice (stubs/server/data/dynamic/v30/warnings_homescreen.json)
            Predicate<View> drawn = view -> ((ImageView) view.findViewById(R.id.graph)).getDrawable() != null && WarnScreens.showsText(view, "Glätte");
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.FAVORITE, drawn);
            assertNotNull("no favourite card with its graph", card);
            int height = card.getHeight();
            for (int i = 0; i < 3; i++) {
                ((RecyclerView) card.getParent()).getAdapter().notifyDataSetChanged();
                for (int step = 0; step < 20; step++) {
                    Thread.sleep(50);
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
            }
            assertEquals(height, awaitCard(app, HomescreenAdapter.ItemViewType.FAVORITE, drawn).getHeight());
        }
    }

    /** "Recommend" on the review card shares the app's store page and answers the round. */
    @Test
    public void theReviewCardAnswersItsRoundOnRecommend() throws Exception {
        StorageManager storage = inReviewRound();
        try (WarnScreens app = new WarnScreens()) {
            View card = awaitCard(app, HomescreenAdapter.ItemViewType.REVIEW, view -> true);
            assertNotNull("no review card", card);
            card.findViewById(R.id.review_share_button).performClick();
            assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(app.activity).getNextStartedActivity().getAction());
            assertEquals(StoreReviewState.ACCEPTED, storage.getStoreReviewRounds().get("round2").getState());
            assertNull(awaitCard(app, HomescreenAdapter.ItemViewType.REVIEW, view -> true, 500));
        } finally {
            buy(false);
        }
    }

    /**
     * The restricted mode in the app and in the server's answers: the data's homescreen answer
     * switches it off, so it is set once that answer is in.
     */
    public static void restrictedMode(WarnScreens app) throws Exception {
        assertNotNull(awaitCard(app, HomescreenAdapter.ItemViewType.YOUTUBE, view -> ((TextView) view.findViewById(R.id.title_text)).length() > 0));
        app.server.restrictedMode("Plan B");
        BillingManager.getInstance(app.activity).setPromoData("Plan B");
    }

    /** As the store answers a purchase of the paid feature set (true) or its absence (false). */
    /** A paying user whose stored value selects review round 2 (TrackingHelper). */
    private static StorageManager inReviewRound() throws Exception {
        buy(true);
        StorageManager storage = StorageManager.getInstance(ApplicationProvider.getApplicationContext());
        Field prefs = StorageManager.class.getDeclaredField("prefsSM");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(storage)).edit().putFloat("PREF_KEY_STORE_REVIEW_VALUE", 0.16f).commit();
        return storage;
    }

    private static void buy(boolean bought) {
        Context context = ApplicationProvider.getApplicationContext();
        BillingManager billing = BillingManager.getInstance(context);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        if (bought) {
            Purchase purchase;
            try {
                purchase = new Purchase("{\"productId\":\"" + BillingManager.PRODUCT_ID
                        + "\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"t\"}", "sig");
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
            BillingManager.processPurchasesFor(billing, context, ok, Collections.singletonList(purchase));
        } else {
            BillingManager.onPurchasesUpdated(billing, context, null, ok, Collections.emptyList());
        }
    }

    /**
     * The product as the only tile. The tiles are a process singleton: an earlier test's tile card
     * would be a second map card, whose recycled view (with its bitmap) could be bound to this one.
     */
    private static void onlyTile(Product product) {
        HomeScreenTiles tiles = HomeScreenTiles.Companion.getInstance(ApplicationProvider.getApplicationContext());
        for (Product tile : new ArrayList<>(tiles.getTiles())) {
            tiles.removeTile(tile);
        }
        tiles.addTile(product);
    }

    /** Berlin, as the place search finds it, stored as a favourite (it has warnings in the server's data). */
    private static void addBerlin() {
        WarnScreens.favourite("Berlin", false);
    }

    /**
     * The laid out card of the given type once it passes the check (null when none did within 10
     * s). The loads run on worker threads and are delivered on the main looper; the list lays out
     * its cards on the frames the looper's clock runs.
     */
    public static View awaitCard(WarnScreens app, HomescreenAdapter.ItemViewType type, Predicate<View> check) throws Exception {
        return awaitCard(app, type, check, 10_000);
    }

    private static View awaitCard(WarnScreens app, HomescreenAdapter.ItemViewType type, Predicate<View> check, long millis) throws Exception {
        RecyclerView list = findList(app.activity.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG()).requireView());
        int next = 0;
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.getItemViewType() == type.ordinal() && check.test(holder.itemView)) {
                    return holder.itemView;
                }
            }
            // Cards below the fold are laid out once the list comes to them: it goes from one card
            // of the type to the next (a single one stays in view: scrolled off, a card drops its load).
            for (int step = 0; step < list.getAdapter().getItemCount(); step++) {
                next = (next + 1) % list.getAdapter().getItemCount();
                if (list.getAdapter().getItemViewType(next) == type.ordinal()) {
                    break;
                }
            }
            list.scrollToPosition(next);
        }
        return null;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package de.weldaro.ixvilin.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.station.PollenWarningFragment;
import app.station.StationWarningFragment;
import app.station.StationWeatherFragment;
import app.forecast.lambdas.StationWeatherState;
import app.forecast.lambdas.StationWeatherViewModel;
import de.weldaro.ixvilin.controller.forecast.MosmixForecastDayWrapper;
import de.weldaro.ixvilin.views.graphs.PrognoseGraphViewPager;
import de.weldaro.ixvilin.views.graphs.TemperatureAndPrecipitationGraphView;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.WarnTabFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.PollenSubscription;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.views.ToolbarView;
import app.measurements.ui.StationSearchJourneyTest;
import app.userreport.history.UserReportMapJobTest;
import kotlin.jvm.functions.Function1;
import de.weldaro.ixvilin.warnings.WarnScreens;

/** A stored favourite opened from its notification shows its page with the warnings tab. */
@RunWith(RobolectricTestRunner.class)
public class StationHostJourneyTest {
    private WarnScreens app;

    @Before
    public void freshCompose() {
        StationSearchJourneyTest.wakeCompose();
    }

    @After
    public void stop() throws Exception {
        if (app != null) app.close();
    }

    @Test
    public void favouriteOpensOnItsWarningsTabWithTheLoadedWarnings() throws Exception {
        StationHostFragment host = openFavourite(false, MainActivity.ACTION_SHOW_STATION_WARNINGS);
        assertTrue(host.isFavorite());
        ToolbarView toolbar = host.requireView().findViewById(R.id.toolbar);
        assertEquals("München", toolbar.getTitle().toString());
        // The star offers removing, since the place is a favourite.
        assertNotNull(toolbar.getMenu().findItem(R.id.favorite_remove));

        Fragment tab = WarnScreens.child(host, StationWarningFragment.class);
        assertNotNull("the warnings tab is shown", tab);
        // The warning list is filled once the place's warnings came from the server.
        ViewGroup list = tab.requireView().findViewById(R.id.contentSecondRow);
        app.await(() -> list.getChildCount() > 0);
        // München's black ice warning (stubs/server/data/dynamic/v30/station_warnings/10865.json)
        assertTrue(WarnScreens.showsText(list, "Es tritt glätte auf."));
        ViewGroup dayStripes = tab.requireView().findViewById(R.id.eighthRow);
        assertTrue(dayStripes.getChildCount() > 0);
        // the rows stand one below the other, the warning with its height
        WarnScreens.idle();
        assertTrue(list.getHeight() + " " + dayStripes.getTop(), list.getHeight() > 0 && dayStripes.getTop() >= list.getBottom());
        // the day axis (its noon labels) has its height, under the day stripes
        View axis = dayStripes.getChildAt(dayStripes.getChildCount() - 1);
        assertTrue(axis.findViewById(R.id.row_middle).getHeight() > 0 && axis.getTop() >= dayStripes.getChildAt(dayStripes.getChildCount() - 2).getBottom());
        // the thunderstorm and UV stripes are drawn
        assertTrue(((ViewGroup) tab.requireView().findViewById(R.id.contentSixthRow)).getChildAt(0).findViewById(R.id.strip).getHeight() > 0);
        assertTrue(((ViewGroup) tab.requireView().findViewById(R.id.contentFourthRow)).getChildAt(0).findViewById(R.id.strip).getHeight() > 0);
        // the warning's row opens it on the warning map right over the homescreen; back lands there
        FragmentManager screens = app.activity.getSupportFragmentManager();
        app.tap(list.getChildAt(0).findViewById(R.id.bottom_layout));
        assertTrue(screens.findFragmentByTag(WarnTabFragment.class.getCanonicalName()).isResumed());
        assertEquals(1, screens.getBackStackEntryCount());
        app.activity.onBackPressed();
        WarnScreens.idle();
        assertEquals(0, screens.getBackStackEntryCount());
        assertTrue(screens.findFragmentByTag(HomescreenFragment.Companion.getTAG()).isResumed() && screens.findFragmentByTag(StationHostFragment.TAG) == null);
    }

    /**
     * A favourite whose warnings fail to load (the server down as its notification is tapped) shows
     * the load error whole, on a ground of its own over the rows; its retry, the server up again, loads them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedLoadOfTheWarningsReadsWholeAndItsRetryLoadsThem() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Ort munich = WarnScreens.favourite("München", true);
        app = new WarnScreens();
        app.server.stop();
        ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class,
                new Intent(context, MainActivity.class).setAction(MainActivity.ACTION_SHOW_STATION_WARNINGS).putExtra(MainActivity.INTENT_EXTRA_PLACE_ID, munich.getOrtId())));
        WarnScreens.idle();
        StationHostFragment host = (StationHostFragment) app.activity.getSupportFragmentManager().findFragmentByTag(StationHostFragment.TAG);
        app.await(() -> WarnScreens.child(host, StationWarningFragment.class) != null && WarnScreens.child(host, StationWarningFragment.class).getView() != null);
        View tab = WarnScreens.child(host, StationWarningFragment.class).requireView();
        de.weldaro.ixvilin.views.FloatingErrorView error = tab.findViewById(R.id.error_view);
        TextView text = UserReportMapJobTest.wholeErrorText(app, error);
        // drawn over the rows on an opaque ground, so none of them shows through its words
        assertTrue(error.getBackground() != null && error.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        // and a tap on its words opens none of the rows under them: the page stays
        app.tap(text);
        assertTrue(host.isResumed());
        ViewGroup list = tab.findViewById(R.id.contentSecondRow);
        UserReportMapJobTest.retriesAWholeError(app, error, () -> list.getChildCount() > 0 && !error.isErrorVisible());
    }

    /** With a pollen profile the place offers a pollen tab, which draws the place's pollen forecast. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pollenTabShowsThePollenForecastOfThePlace() throws Exception {
        StationHostFragment host = openFavourite(true, MainActivity.ACTION_SHOW_STATION_WARNINGS);
        TabLayout tabs = host.requireView().findViewById(R.id.tab_layout);
        String pollenTitle = host.getString(R.string.station_warnings_tab_pollen);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (pollenTitle.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        WarnScreens.idle();
        // the three tabs' names read whole at 320dp: each on one line, in one text size
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView name = (TextView) tabs.getTabAt(i).view.getChildAt(1);
            assertTrue(name.getText() + "", name.getLineCount() == 1 && name.getTextSize() == ((TextView) tabs.getTabAt(0).view.getChildAt(1)).getTextSize());
        }

        Fragment tab = WarnScreens.child(host, PollenWarningFragment.class);
        assertNotNull("the pollen tab is shown", tab);
        ViewGroup stripes = tab.requireView().findViewById(R.id.thirdLayout);
        app.await(() -> stripes.getChildCount() > 0);
        // One stripe per pollen type in the data, then the day legend.
        assertTrue(stripes.getChildCount() > 1);
        // hazel's days (intensities 146, 73, 0) have cells of three colours
        LayerDrawable hazel = (LayerDrawable) stripes.getChildAt(0).findViewById(R.id.strip).getBackground();
        java.util.List<Drawable> cells = ReflectionHelpers.getField(hazel.getDrawable(0), "drawables");
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) colours.add(((ColorDrawable) cells.get(i)).getColor());
        assertEquals(3, colours.size());
        // the stripes and the day legend stand one below the other, each with its height
        WarnScreens.idle();
        for (int i = 1; i < stripes.getChildCount(); i++) {
            assertTrue(i + "", stripes.getChildAt(i).getHeight() > 0 && stripes.getChildAt(i).getTop() >= stripes.getChildAt(i - 1).getBottom());
        }
    }

    /** On a German phone the weather tab loads the station's forecast and pages its graphs by the forecast's days. */
    @Test
    @Config(qualifiers = "de")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weatherTabShowsTheStationForecastByDay() throws Exception {
        StationHostFragment host = openFavourite(false, MainActivity.ACTION_SHOW_STATION_WEATHER_TAB);
        StationWeatherFragment tab = WarnScreens.child(host, StationWeatherFragment.class);
        assertNotNull("the weather tab is shown", tab);
        StationWeatherViewModel model = new ViewModelProvider(tab).get(StationWeatherViewModel.class);
        app.await(() -> model.getViewState().getValue().getStationForecastModel() != null);
        WarnScreens.idle();
        StationWeatherState state = model.getViewState().getValue();
        assertFalse(state.getMosmixForecastDays().isEmpty());
        PrognoseGraphViewPager pager = tab.requireView().findViewById(R.id.prognose_graph_pager);
        assertEquals(state.getStationForecastModel().getDays().size(), pager.getAdapter().getCount());
        // the day strip over the graphs, which stand one under another
        View strip = tab.requireView().findViewById(R.id.station_detail_compose);
        assertTodayReadable(strip);
        // a coming day's card reads German: "17 Dezember" (its dot dropped), described "Donnerstag, 17. Dezember"
        LocalDate next = LocalDate.parse(state.getMosmixForecastDays().stream().filter(day -> day.getDateEnum() == MosmixForecastDayWrapper.DateEnum.FUTURE_DAY)
                .findFirst().get().getDayForecast().getDayDate());
        SemanticsNode card = StationSearchJourneyTest.clickable(strip, next.format(DateTimeFormatter.ofPattern("d MMMM", Locale.GERMAN)));
        assertNotNull(next + " shown in German", card);
        assertEquals(next.format(DateTimeFormatter.ofPattern("EEEE, d. MMMM", Locale.GERMAN)), card.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()).get(0));
        UserReportMapJobTest.assertApart(tab.requireView(), R.id.station_detail_compose, R.id.first_data_type_header, R.id.weatherIcon,
                R.id.first_temperature_precipitation_graph, R.id.second_wind_gust_graph, R.id.first_dewpoint_graph, R.id.first_pressure_graph, R.id.first_sun_moon_graph);
    }

    /**
     * The first position the temperature graph reports with its popup showing (as the renderer
     * reports a touch: the values, then the dot), before any drag, shows the drag hint under the dot,
     * placed from the reference station's label.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFirstTouchOnTheTemperatureGraphShowsTheDragHint() throws Exception {
        StationHostFragment host = openFavourite(false, MainActivity.ACTION_SHOW_STATION_WEATHER_TAB);
        StationWeatherFragment tab = WarnScreens.child(host, StationWeatherFragment.class);
        StationWeatherViewModel model = new ViewModelProvider(tab).get(StationWeatherViewModel.class);
        app.await(() -> model.getViewState().getValue().getStationForecastModel() != null);
        WarnScreens.idle();
        View root = tab.requireView();
        TemperatureAndPrecipitationGraphView graph = root.findViewById(R.id.first_temperature_precipitation_graph);
        float x = graph.getWidth() / 2f, y = graph.getHeight() / 4f;
        graph.getDataHandleCallback().onResultsChanged(java.util.Collections.singletonList(
                new PrognoseGraphClickResult("station_measurement_temperature", "3,4 °C", "")));
        graph.getDataHandleCallback().onPositionChanged(x, y);
        WarnScreens.idle();

        View hint = root.findViewById(R.id.station_drag_tutorial);
        View label = root.findViewById(R.id.label_reference_station);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // the dot's offset from the label: centred on the dot 6dp on, the spacing under it
        float density = root.getResources().getDisplayMetrics().density;
        assertEquals(label.getX() + x - hint.getMeasuredWidth() / 2f + 6 * density, hint.getX(), 1);
        assertEquals(label.getY() + graph.getTop() + y + root.getResources().getDimensionPixelSize(R.dimen.regional_detail_graph_popup_spacing), hint.getY(), 1);
        // under the popup over the dot, whole in the window
        View popup = root.findViewById(R.id.temperature_popup);
        assertTrue(popup.getY() + popup.getMeasuredHeight() <= hint.getY());
        assertTrue(WarnScreens.liesInTheWindow(hint));
    }

    /** A tap on the graphs whose finger shifts by a pixel, as a finger does, puts the selection arrow on the tapped spot. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnTheGraphsPutsTheArrowOnTheTappedSpot() throws Exception {
        StationHostFragment host = openFavourite(false, MainActivity.ACTION_SHOW_STATION_WEATHER_TAB);
        StationWeatherFragment tab = WarnScreens.child(host, StationWeatherFragment.class);
        StationWeatherViewModel model = new ViewModelProvider(tab).get(StationWeatherViewModel.class);
        app.await(() -> model.getViewState().getValue().getStationForecastModel() != null);
        WarnScreens.idle();
        PrognoseGraphViewPager pager = tab.requireView().findViewById(R.id.prognose_graph_pager);
        TemperatureAndPrecipitationGraphView graph = tab.requireView().findViewById(R.id.first_temperature_precipitation_graph);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float x = pager.getWidth() * 0.7f;
        WarnScreens.drag(app.activity.getWindow(), at[0] + x, at[1] + graph.getTop() + graph.getHeight() / 2f, 1, 0, 1, 20);
        de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphRenderer renderer = ReflectionHelpers.getField(graph, "renderer");
        assertTrue(renderer.isArrowVisible());
        assertEquals(x + 1, (renderer.getSelectionStartX() + renderer.getSelectionEndX()) / 2, 1);
    }

    /** The day strip's card of today shows its name, temperatures, rain and sunshine whole, each on one line. */
    @SuppressWarnings("unchecked")
    public static void assertTodayReadable(View strip) throws Exception {
        String today = strip.getContext().getString(R.string.forecast_compact_today);
        StationSearchJourneyTest.await(() -> StationSearchJourneyTest.clickable(strip, today));
        RootForTest root = (RootForTest) ((ViewGroup) strip).getChildAt(0);
        List<SemanticsNode> texts = new ArrayList<>();
        List<TextLayoutResult> layouts = new ArrayList<>();
        Rect card = null;
        for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), false, true)) {
            AccessibilityAction<Function1<List<TextLayoutResult>, Boolean>> layout =
                    node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getGetTextLayoutResult(), () -> null);
            if (layout != null && layout.getAction().invoke(layouts)) {
                texts.add(node);
                if (today.equals(layouts.get(layouts.size() - 1).getLayoutInput().getText().getText())) card = node.getParent().getBoundsInRoot();
            }
        }
        int checked = 0;
        for (int i = 0; i < texts.size(); i++) {
            String text = layouts.get(i).getLayoutInput().getText().getText();
            Rect at = texts.get(i).getBoundsInRoot();
            // the rain amount and sunshine hours stand before their units
            String unit = i + 1 < texts.size() ? layouts.get(i + 1).getLayoutInput().getText().getText() : "";
            if ((text.equals(today) || text.contains("°") || unit.equals("mm") || unit.equals("h")) && at.overlaps(card)) {
                checked++;
                assertTrue(text + " " + at, layouts.get(i).getLineCount() == 1 && at.getWidth() >= layouts.get(i).getMultiParagraph().getIntrinsics().getMaxIntrinsicWidth());
            }
        }
        assertTrue("today's name, temperatures, rain and sunshine", checked > 3);
    }

    /** The star on a favourite's page, opened from its homescreen card, removes it; the homescreen under the page drops the card. */
    @Test
    public void removingTheFavouriteOnItsPageDropsItsHomescreenCard() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        StorageManager storage = StorageManager.getInstance(context);
        WarnScreens.favourite("Offenbach am", true);
        app = new WarnScreens();
        de.weldaro.ixvilin.HomescreenFragment home = (de.weldaro.ixvilin.HomescreenFragment) app.activity.getSupportFragmentManager()
                .findFragmentByTag(de.weldaro.ixvilin.HomescreenFragment.Companion.getTAG());
        androidx.recyclerview.widget.RecyclerView list = home.requireView().findViewById(R.id.recyclerView);
        de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter adapter = (de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter) list.getAdapter();
        int favouriteType = de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter.ItemViewType.FAVORITE.ordinal();
        android.view.View[] card = new android.view.View[1];
        app.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == favouriteType) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        WeatherOnSiteJourneyTest.untrottled();
        card[0].performClick();
        WarnScreens.idle();
        StationHostFragment host = (StationHostFragment) app.activity.getSupportFragmentManager().findFragmentByTag(StationHostFragment.TAG);
        assertTrue(host.isFavorite());
        ToolbarView toolbar = host.requireView().findViewById(R.id.toolbar);
        assertTrue(host.onMenuItemClick(toolbar.getMenu().findItem(R.id.favorite_remove)));

        assertTrue(storage.getFavorites().isEmpty());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertFalse(adapter.getItemViewType(i) == favouriteType);
        }
    }

    /** The app started by the place's notification (the action), München (as the place search finds it) stored as a favourite. */
    private StationHostFragment openFavourite(boolean pollenProfile, String action) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        StorageManager storage = StorageManager.getInstance(context);
        if (pollenProfile) {
            storage.setPollenSubscription(new PollenSubscription(2, 2, 2, 2, new ArrayList<>(), null));
        }
        Ort munich = WarnScreens.favourite("München", true);

        app = new WarnScreens(new Intent(context, MainActivity.class)
                .setAction(action)
                .putExtra(MainActivity.INTENT_EXTRA_PLACE_ID, munich.getOrtId()));
        StationHostFragment host = (StationHostFragment) app.activity.getSupportFragmentManager().findFragmentByTag(StationHostFragment.TAG);
        assertNotNull(host);
        return host;
    }
}

package app.measurements.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.WeatherStation;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.jvm.functions.Function1;

/**
 * The measurement station overview's add button opens the Compose station search; a station found by its name
 * and tapped is added to the favourite stations and shows in the overview. The Compose screens
 * are driven through their semantics (what accessibility services see), the frames by bounded
 * steps of the paused main looper (an unbounded idle() never returns while a Compose animation
 * runs endlessly, as the search field's progress indicator did while shown).
 */
@RunWith(RobolectricTestRunner.class)
public class StationSearchJourneyTest {

    @Test
    public void aStationFoundInTheSearchIsAddedToTheOverview() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (WarnScreens app = new WarnScreens()) {
            MeasurementsFragment overview = app.open(Product.MEASUREMENTS_STATION, MeasurementsFragment.class);
            MeasurementStationSearchFragment search = search(app, overview, "Zugspitze");
            click(await(() -> clickable(search.requireView(), "Zugspitze")));

            await(() -> clickable(overview.requireView(), "Zugspitze"));
            List<String> favourites = new ArrayList<>();
            for (WeatherStation station : StorageManager.getInstance(context).getWeatherStationFavorites(MetadataManager.getInstance(context).getDB())) {
                favourites.add(station.getStationId());
            }
            assertTrue(favourites.toString(), favourites.contains("10961"));
        }
    }

    /** "Hamburg" finds Hamburg-Fuhlsbüttel by its name and as the station nearest to the place Hamburg: listed once. */
    @Test
    public void aStationFoundByNameAndByPlaceIsListedOnce() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            MeasurementsFragment overview = app.open(Product.MEASUREMENTS_STATION, MeasurementsFragment.class);
            MeasurementStationSearchFragment search = search(app, overview, "Hamburg");
            await(() -> clickable(search.requireView(), "Hamburg-Fuhlsbüttel"));
            assertEquals(1, nodes(search.requireView()).stream().filter(node -> node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                    && String.valueOf(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null)).contains("Hamburg-Fuhlsbüttel")).count());
        }
    }

    /** The overview's add button opens the search, which gets the query typed. */
    private static MeasurementStationSearchFragment search(WarnScreens app, MeasurementsFragment overview, String query) throws InterruptedException {
        click(await(() -> clickable(overview.requireView(), app.activity.getString(R.string.myWarnings_radar_add))));
        MeasurementStationSearchFragment search = (MeasurementStationSearchFragment) app.activity.getSupportFragmentManager()
                .findFragmentByTag(MeasurementStationSearchFragment.Companion.getCanonicalName());
        assertNotNull(search);
        type(search.requireView(), query);
        return search;
    }

    /**
     * Types the text into the search screen's field once the field has its focus, as a user does:
     * the screen focuses it 400 ms after it shows, and text set before that races the focus (the
     * focus then reads a layout of the old text and the screen's effects stop).
     */
    public static void type(View screen, String text) throws InterruptedException {
        SemanticsNode field = await(() -> {
            SemanticsNode node = withAction(screen, SemanticsActions.INSTANCE.getSetText());
            return node != null && Boolean.TRUE.equals(node.getConfig().get(SemanticsProperties.INSTANCE.getFocused())) ? node : null;
        });
        AccessibilityAction<Function1<AnnotatedString, Boolean>> setText = field.getConfig().get(SemanticsActions.INSTANCE.getSetText());
        setText.getAction().invoke(new AnnotatedString(text, Collections.emptyList()));
    }

    /** Steps the paused main looper 50 ms at a time (frames, worker answers) until found, for up to 20 s. */
    public static SemanticsNode await(Supplier<SemanticsNode> find) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SemanticsNode node = find.get();
            if (node != null) {
                return node;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("not found");
    }

    @SuppressWarnings("unchecked")
    public static void click(SemanticsNode node) {
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The clickable node whose merged text contains the part. */
    public static SemanticsNode clickable(View view, String part) {
        for (SemanticsNode node : nodes(view)) {
            SemanticsConfiguration config = node.getConfig();
            if (config.contains(SemanticsActions.INSTANCE.getOnClick()) && config.contains(SemanticsProperties.INSTANCE.getText())
                    && config.get(SemanticsProperties.INSTANCE.getText()).toString().contains(part)) {
                return node;
            }
        }
        return null;
    }

    public static SemanticsNode withAction(View view, androidx.compose.ui.semantics.SemanticsPropertyKey<?> action) {
        for (SemanticsNode node : nodes(view)) {
            if (node.getConfig().contains(action)) {
                return node;
            }
        }
        return null;
    }

    public static List<SemanticsNode> nodes(View view) {
        wakeCompose();
        if (view instanceof RootForTest) {
            // Robolectric draws no frames, and Compose measures changed content (the lazy list's
            // rows) when drawing: measured here as the test rule of ui-test does
            ((RootForTest) view).measureAndLayoutForTest();
            return SemanticsOwnerKt.getAllSemanticsNodes(((RootForTest) view).getSemanticsOwner(), true, true);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                List<SemanticsNode> found = nodes(((ViewGroup) view).getChildAt(i));
                if (!found.isEmpty()) {
                    return found;
                }
            }
        }
        return Collections.emptyList();
    }

    private static Object wokenFor;

    /**
     * Compose's main dispatcher lives as long as the process (here the JVM): a hand-over or frame it
     * had posted when an earlier test ended went with that test's main looper, and it waits for it
     * for good (no recomposition, no collected state). Posted again when lost, once for each test's application.
     */
    public static void wakeCompose() {
        if (wokenFor == ApplicationProvider.getApplicationContext()) {
            return;
        }
        wokenFor = ApplicationProvider.getApplicationContext();
        AndroidUiDispatcher ui = (AndroidUiDispatcher) AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        Runnable callback = ReflectionHelpers.getField(ui, "dispatchCallback");
        Handler handler = ReflectionHelpers.getField(ui, "handler");
        if (ReflectionHelpers.<Boolean>getField(ui, "scheduledTrampolineDispatch") && !handler.hasCallbacks(callback)) {
            handler.post(callback);
        }
        if (ReflectionHelpers.<Boolean>getField(ui, "scheduledFrameDispatch")) {
            ui.getChoreographer().postFrameCallback((Choreographer.FrameCallback) callback);
        }
    }
}

package de.weldaro.ixvilin.warnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.ralmetra.mapscore.shared.map.coordinates.Coord;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerSelectionCallbackInterface;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfo;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfoValue;

import app.loader.CachedFileLoader;
import app.result.ApiConfig;
import de.weldaro.ixvilin.AbstractWarnMapFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.shared.map.PushgroupOrt;
import de.weldaro.ixvilin.shared.map.WeatherStation;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.views.ToolbarView;
import j2.ConfigField;

/**
 * The app started on the stand-in server after a finished onboarding, for the journey tests: every
 * base URL points at the server; close() stops it and drops the settings store.
 */
public final class WarnScreens implements AutoCloseable {
	private static final String[] URLS = {"BASE_URL_STATIC", "BASE_URL_DYNAMIC", "CROWDSOURCING_URL", "GEO_SEARCH_URL"};
	public final StubServer server;
	public final MainActivity activity;

	public WarnScreens() throws Exception {
		this(null);
	}

	/** Started by the intent (a notification's or a push's); null: as the launcher starts it. */
	public WarnScreens(Intent intent) throws Exception {
		server = StubServer.start();
		for (String field : URLS) {
			ConfigField.set(field, server.baseUrl());
		}
		ApiConfig.setBaseUrl(server.baseUrl());
		ConfigField.set("INSIGHTS_URL", server.baseUrl() + "/insights");
		Application app = ApplicationProvider.getApplicationContext();
		CachedFileLoader.setCacheDir(new File(app.getCacheDir(), "warn-test"));
		StorageManager storage = StorageManager.getInstance(app);
		storage.setOnboardingCompleted(true);
		storage.setUpdateOnboardingCompleted(true);
		storage.setFavoriteMigrationOnboardingNeeded(false);
		storage.setPollenProfileOnboardingCompleted(true);
		if (!WorkManager.isInitialized()) {
			WorkManager.initialize(app, new Configuration.Builder().build());
		}
		// As the application does on a start after the onboarding (a fresh process: the tracker an
		// earlier test of this JVM set up is dropped first).
		telmeto.FreshTracking.install(app);
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the loaders answer on worker threads). */
	public void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	public <F extends Fragment> F show(F fragment) {
		activity.showFragment(fragment, fragment.getClass().getName());
		idle();
		return fragment;
	}

	/** Opens the product as the homescreen's card does and returns its screen once shown. */
	public <F extends Fragment> F open(de.weldaro.ixvilin.util.Product product, Class<F> screen) {
		activity.showProduct(product, true);
		idle();
		Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(screen.getCanonicalName());
		if (!screen.isInstance(shown)) {
			throw new AssertionError(product + " opened " + shown);
		}
		return screen.cast(shown);
	}

	/** The place's page on screen, titled with the place, on the given tab. */
	public StationHostFragment placePage(String place, Class<? extends Fragment> tab) {
		StationHostFragment host = (StationHostFragment) activity.getSupportFragmentManager().findFragmentByTag(StationHostFragment.TAG);
		assertNotNull("the place's page is shown", host);
		assertEquals(place, ((ToolbarView) host.requireView().findViewById(R.id.toolbar)).getTitle().toString());
		assertNotNull("on its tab", child(host, tab));
		return host;
	}

	/** The first fragment of the type among the children of the host, depth first. */
	public static <F extends Fragment> F child(Fragment host, Class<F> type) {
		for (Fragment child : host.getChildFragmentManager().getFragments()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			F found = child(child, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Taps the feature of the map's loaded GeoJSON at the index as the map library reports a tap: the
	 * feature's properties go to the selection delegate of the map's product layer.
	 */
	public static void tapFeature(AbstractWarnMapFragment<?> map, int index) {
		JsonObject properties = map.getCurrentElement().getGeoJson().getAsJsonObject().getAsJsonArray("features")
				.get(index).getAsJsonObject().getAsJsonObject("properties");
		HashMap<String, VectorLayerFeatureInfoValue> values = new HashMap<>();
		for (Map.Entry<String, JsonElement> property : properties.entrySet()) {
			JsonPrimitive value = property.getValue().getAsJsonPrimitive();
			values.put(property.getKey(), value.isNumber() ? new VectorLayerFeatureInfoValue(null, value.getAsLong(), null)
					: new VectorLayerFeatureInfoValue(value.getAsString(), null, null));
		}
		Object layer = ReflectionHelpers.getField(map, "vectorLayer");
		Tiled2dMapVectorLayerSelectionCallbackInterface delegate = ReflectionHelpers.getField(layer, "selectionDelegate");
		delegate.didSelectFeature(new VectorLayerFeatureInfo(values), map.getClass().getCanonicalName(), new Coord(4326, 9.0, 50.0, 0.0));
		idle();
	}

	/**
	 * Whether the view is drawn over the map pane, as Android draws: the parent they share draws its
	 * children by Z, then in order.
	 */
	public boolean drawnOverTheMap(View view) {
		java.util.List<Object> map = new java.util.ArrayList<>();
		for (Object pane = activity.getMapFragment().requireView(); pane instanceof View; pane = ((View) pane).getParent()) {
			map.add(pane);
		}
		while (!map.contains(view.getParent())) {
			view = (View) view.getParent();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		View pane = (View) map.get(map.indexOf(parent) - 1);
		return view.getZ() > pane.getZ() || view.getZ() == pane.getZ() && parent.indexOfChild(view) > parent.indexOfChild(pane);
	}

	/** Whether the screen is drawn over the map pane on an opaque ground, so nothing of the map shows through it. */
	public boolean hidesTheMap(View screen) {
		return drawnOverTheMap(screen) && screen.getBackground() != null && screen.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE;
	}

	/** Taps the view as a finger does: a touch at its centre, through the window to the view on top there. */
	public void tap(View view) {
		tap(activity.getWindow(), view);
	}

	/** Taps the view as a finger does, through the window it lies in (an activity's, a dialog's). */
	public static void tap(android.view.Window window, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		window.getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		window.getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A finger down at (x, y) in the window, moved by (dx, dy) the given times, the events millis apart, and up where it stopped. */
	public static void drag(android.view.Window window, float x, float y, float dx, float dy, int moves, long millis) {
		long down = android.os.SystemClock.uptimeMillis();
		for (int step = 0; step <= moves + 1; step++) {
			int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step > moves ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			window.getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * millis, action,
					x + Math.min(step, moves) * dx, y + Math.min(step, moves) * dy, 0));
			idle();
		}
	}

	/** Whether the view has a height, lies whole above the window's bottom edge and no parent cuts it off. */
	public static boolean liesInTheWindow(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight() && shownWhole(view);
	}

	/** The view is shown whole in the window: no parent clips it or shifts it out of its bounds. */
	public static boolean shownWhole(View view) {
		android.graphics.Rect seen = new android.graphics.Rect();
		return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
	}

	/** The view as it draws itself. */
	public static android.graphics.Bitmap drawn(View view) {
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(shot));
		return shot;
	}

	/** Scrolls the view into sight (as its scrolling parent does for a focused view), then whether it lies in the window. */
	public static boolean scrolledIntoTheWindow(View view) {
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		idle();
		return liesInTheWindow(view);
	}

	/** Whether the view lies below the map's toolbar on screen. */
	public boolean underTheMapToolbar(View view) {
		View toolbar = activity.getMapFragment().getMapToolbar();
		int[] at = new int[2], bar = new int[2];
		view.getLocationOnScreen(at);
		toolbar.getLocationOnScreen(bar);
		return at[1] >= bar[1] + toolbar.getHeight();
	}

	/** Whether a text view under the view shows text containing the part. */
	public static boolean showsText(View view, String part) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (showsText(group.getChildAt(i), part)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first place the app's place search (its metadata database) finds for the typed text. */
	public static Ort place(String typed) {
		return MetadataManager.getInstance(ApplicationProvider.getApplicationContext()).getDB().getCommuneAutocompletion(typed, 1).getOrte().get(0);
	}

	/** The first place the collective alerting's place search (the metadata database) finds for the typed text. */
	public static PushgroupOrt groupPlace(String typed) {
		return MetadataManager.getInstance(ApplicationProvider.getApplicationContext()).getDB().getSammelfavoritAutocompletion(typed).get(0);
	}

	/**
	 * The place found for the typed text, stored as the favourite page's save button stores it: with
	 * the station the page recommends, notifications on; returns the place.
	 */
	public static Ort favourite(String typed, boolean wantsPollen) {
		Application app = ApplicationProvider.getApplicationContext();
		MetadataDatabase db = MetadataManager.getInstance(app).getDB();
		Ort ort = place(typed);
		WeatherStation station = db.getRecommendedWeatherStationForCommuneId(ort.getOrtId(), db.getWeatherStationsForCommune(ort), false);
		StorageManager storage = StorageManager.getInstance(app);
		storage.addFavorite(new Favorite(-1, ort, station.getStationId(), station.getName(), wantsPollen, true), storage.getPushConfig(ort));
		return ort;
	}

	@Override
	public void close() throws Exception {
		ApiConfig.setBaseUrl(null);
		for (String field : URLS) {
			ConfigField.set(field, null);
		}
		ConfigField.set("INSIGHTS_URL", null);
		server.stop();
		// StorageManager outlives the application of each test: the next one starts from a fresh
		// install (its application then doesn't start the analytics a second time).
		telmeto.FreshStorage.drop();
	}
}

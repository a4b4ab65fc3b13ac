package de.weldaro.ixvilin.warnings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.robolectric.Robolectric;

import app.loader.CachedFileLoader;
import app.result.ApiConfig;
import de.weldaro.ixvilin.MapFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.stubserver.StubServer;
import telmeto.TelmeTo;
import telmeto.TelmeToOptions;

/** The app started on the stand-in server, for the tests of the warning screens. */
public final class WarnScreens implements AutoCloseable {
	final StubServer server;
	public final MainActivity activity;

	public WarnScreens() throws Exception {
		server = StubServer.start();
		ApiConfig.setBaseUrl(server.baseUrl());
		Application app = ApplicationProvider.getApplicationContext();
		CachedFileLoader.setCacheDir(new File(app.getCacheDir(), "warn-test"));
		try {
			WorkManager.initialize(app, new Configuration.Builder().build());
		} catch (IllegalStateException alreadyInitialized) {
			// started before in this process
		}
		try {
			// The application does this at start (usage analytics, here switched off).
			TelmeTo.initialize(app, new TelmeToOptions("test-app", server.baseUrl() + "/insights", "5.3.0", 28, 30), false);
		} catch (IllegalArgumentException alreadyInitialized) {
			// an earlier test of this process started it
		}
		StorageManager storage = StorageManager.getInstance(app);
		storage.setOnboardingCompleted(true);
		storage.setUpdateOnboardingCompleted(true);
		storage.setFavoriteMigrationOnboardingNeeded(false);
		storage.setPollenProfileOnboardingCompleted(true);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The map screens draw on the shared map pane.
		if (activity.getMapFragment() == null) {
			activity.getSupportFragmentManager().beginTransaction()
					.add(new MapFragment(), MapFragment.Companion.getTAG()).commitNow();
		}
	}

	/** Runs the main looper until the condition holds (the loaders answer on worker threads). */
	public void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	public <F extends Fragment> F show(F fragment) {
		activity.showFragment(fragment, fragment.getClass().getName());
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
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

	@Override
	public void close() throws Exception {
		ApiConfig.setBaseUrl(null);
		server.stop();
		// StorageManager outlives the application of each test: the next one starts from a fresh
		// install (its application then doesn't start the analytics a second time).
		Field instance = StorageManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}

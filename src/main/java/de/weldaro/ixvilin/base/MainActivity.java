package de.weldaro.ixvilin.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeIntents;

import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.gpspush.modern.BackgroundLocationJobServiceStarter;
import de.weldaro.ixvilin.net.push.NotificationUtil;
import de.weldaro.ixvilin.net.push.PushRegistration;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.shared.map.WeatherStation;
import de.weldaro.ixvilin.util.ConfigUtil;
import de.weldaro.ixvilin.util.DeviceUtil;
import de.weldaro.ixvilin.util.LocateMeLocationCallback;
import de.weldaro.ixvilin.util.LocationUpdateListener;
import de.weldaro.ixvilin.util.LocationUtil;
import de.weldaro.ixvilin.util.NavigationUtil;
import de.weldaro.ixvilin.util.StringUtil;
import de.weldaro.ixvilin.widget.WidgetRefreshServiceNew;

import java.util.ArrayList;

import lib.async.core.tasks.Job;
import lib.async.core.tasks.Task;

/**
 * Main screen. On tablets the homescreen sits in a BaseMapFragment beside a map pane; on phones it
 * is shown alone. Notification intents are acted on only once the fragments have resumed.
 */
public class MainActivity extends AppCompatActivity implements LocateMeLocationCallback {

	/**
	 * Set in onResumeFragments and cleared in onPause, so fragment transactions are run only while
	 * state can still be committed.
	 */
	private boolean isResumed = false;
	/**
	 * Holds at most one deferred action; a later runWhenResumed call before resuming replaces an
	 * earlier one.
	 */
	private Runnable pendingAction;

	private BaseMapFragment homeMapFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without finished onboarding this activity closes right away, so none of the setup below
		// runs.
		if (!OnboardingActivity.isCompleted(this)) {
			Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
			startActivity(onboardingIntent);
			finish();
			return;
		}

		// portrait orientation only if configured, except on tablets
		if (ConfigUtil.getInstance(this).isPortraitOnly() && !DeviceUtil.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_main);

		// Only on a fresh start; after recreation the fragment manager restores the
		// "homescreen-fragment" itself, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment mainFragment;
			if (DeviceUtil.isTablet(this)) {
				BaseMapFragment basemapFragment = new BaseMapFragment();
				basemapFragment.setLeftOrTopPane(HomescreenFragment.newInstance());
				// May return null when no map was shown last, leaving the right pane empty.
				Fragment rightpaneFragment = getLastShownMapFragment();
				basemapFragment.setControlsFragment(rightpaneFragment);

				mainFragment = basemapFragment;

			} else {
				mainFragment = HomescreenFragment.newInstance();
			}

			// put homescreenfragment in the ui
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragTransaction = fm.beginTransaction();
			fragTransaction.a(R.id.fragment_container, mainFragment,
					"homescreen-fragment");
			fragTransaction.a();

		}

		// Posted so the commit above has run before the lookup by tag; a direct lookup here could
		// find nothing.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				findHomeMapFragment();
			}
		});
		// push registration if needed
		if (PushRegistration.needsRegistration(this)) {
			PushRegistration.register(this, false);
		}

		Log.d("Device-ID", StorageManager.getInstance(this).getDeviceId());

		// schedule the background location job if needed
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				scheduleLocationJobIfNeeded();
			}
		});

		final ConfigUtil config = ConfigUtil.getInstance(this);
		if (config.isPromoEnabled() && config.hasPromoCode()) {
			ConfigUtil.validatePromoCode(config.getPromoCode(), new Task.ResultCallback<Boolean, Job<Boolean>>() {
				@Override
				public void onResult(Boolean aBoolean) {
					Log.d("promo code", aBoolean ? "valid" : "invalid");
					if (!aBoolean) {
						// A rejected code is cleared so it is not checked again on the next start.
						config.resetPromoCode();
					}
				}
			}, null);
		}
	}

	/**
	 * Stored value 1 maps to "wl", 2 to "wc"; any other value gives no fragment.
	 */
	private Fragment getLastShownMapFragment() {
		StorageManager sm = StorageManager.getInstance(this);
		int lastShownMap = sm.getLastShownMap();
		switch (lastShownMap) {
			case 1:
				return MapFragment.newInstance("wl");
			case 2:
				return MapFragment.newInstance("wc");
		}
		return null;
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// The pending action runs before the intent is handled, so an action queued by an earlier
		// intent goes first.
		isResumed = true;
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
		handleIntent(getIntent());
	}

	/**
	 * Runs the action now when resumed, otherwise keeps it for onResumeFragments.
	 */
	private void runWhenResumed(Runnable runnable) {
		if (isResumed) {
			runnable.run();
		} else {
			pendingAction = runnable;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// update position if automatic location service is enabled
		if (GpsPushHandler.isPushEnabled(this)) {
			LocationUtil.startLocationUpdates(this, this);
		}

		WidgetRefreshServiceNew.scheduleRefresh(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From here on navigation actions are deferred until the next resume.
		isResumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		GpsPushChecker.check(this, GpsPushHandler.isPushEnabled(this));
	}

	@Override
	protected void onStop() {
		super.onStop();

		// stop listening for location
		LocationUtil.stopLocationUpdates(this, this);
	}

	@Override
	public void onBackPressed() {
		// let the home map fragment handle the back press first
		if (homeMapFragment != null && homeMapFragment.handleBackPress()) {
			return;
		}

		// let the visible top fragment of the back stack handle the back press
		int backStackSize = getSupportFragmentManager().getBackStackEntryCount();
		if (backStackSize > 0) {
			// Relies on back stack entries being named with the same tag as their fragment.
			String topFragmentTag = getSupportFragmentManager().getBackStackEntryAt(backStackSize - 1).getName();

			Fragment topFragment = getSupportFragmentManager().findFragmentByTag(topFragmentTag);
			// Only a visible top fragment that listens for location updates may consume the back
			// press.
			if (topFragment.isVisible() && topFragment instanceof LocationUpdateListener) {
				if (((LocationUpdateListener) topFragment).onBackPressed()) {
					return;
				}
			}
		}

		// maintain default behaviour
		super.onBackPressed();
	}

	/**
	 * Set homeMapFragment from current fragment tree
	 */
	public void findHomeMapFragment() {
		Fragment possibleHomeMapFragment = getSupportFragmentManager().findFragmentByTag("homescreen-fragment");
		if (possibleHomeMapFragment instanceof BaseMapFragment) {
			this.homeMapFragment = (BaseMapFragment) possibleHomeMapFragment;
		}
	}

	public void scheduleLocationJobIfNeeded() {
		BackgroundLocationJobServiceStarter.scheduleIfNeeded(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 5 is the location permission request; push is enabled only if the
		// permission is now held, whatever the result arrays say.
		if (requestCode == 5 && LocationUtil.hasLocationPermission(this)) {
			// location permission granted, enable location push
			GpsPushHandler.setPushEnabled(this, true);
		}
	}

	public void dismissDialogs() {
		NavigationUtil.popToHome(getSupportFragmentManager());
	}

	public void dismissDialogsOnStop() {
		NavigationUtil.popToHome(getSupportFragmentManager());
	}

	/**
	 * Each intent is handled at most once: the "_used" extra survives onResumeFragments calling
	 * this again with getIntent().
	 */
	public void handleIntent(Intent intent) {
		if (intent == null || intent.getBooleanExtra("_used", false)) {
			return;
		}

		// mark as used
		intent.putExtra("_used", true);
		// Stored back so the marked copy is what getIntent() returns on later resumes.
		setIntent(intent);

		String action = intent.getAction();
		if (action == null) {
			return;
		}

		String group = intent.getStringExtra("INTENT_EXTRA_NOTIFICATION_GROUP");
		switch (action) {
			case "ACTION_SHOW_LAUNCHER":
				// cancel notifications
				NotificationUtil.cancelNotifications(getApplicationContext(), group);

				// A favorite notification needs both the point and the place name; when either no
				// longer matches a saved favorite, the app returns to home instead.
				if (intent.hasExtra("INTENT_EXTRA_POINT") && intent.hasExtra("INTENT_EXTRA_ORT")) {
					// check that point is still a favorite
					Favorite iteratedFavorite = null;
					ArrayList<Favorite> favorites = StorageManager.getInstance(this).getFavorites();
					for (Favorite f : favorites) {
						if (f.getOrt().getName().equals(intent.getStringExtra("INTENT_EXTRA_ORT"))
								&& f.getOrt().getOrtId().equals(intent.getStringExtra("INTENT_EXTRA_POINT"))) {
							// matching favorite is found
							iteratedFavorite = f;
							break;
						}
					}
					if (iteratedFavorite != null) {
						final String stationId = iteratedFavorite.getWeatherstationId();
						final String stationName = iteratedFavorite.getWeatherstationName();
						final Ort firstComunne = iteratedFavorite.getOrt();
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								showCommuneWarnings(stationId, stationName, firstComunne);
							}
						});
					} else {
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								NavigationUtil.popToHome(getSupportFragmentManager());
							}
						});
					}
				} else if (intent.hasExtra("INTENT_EXTRA_PLACE_ID")) {
					GpsPushHandler.cancelNotificationAndDontShowAgain(this);
					runWhenResumed(new Runnable() {
						@Override
						public void run() {
							showCommuneFromIntent(intent);
						}
					});
				} else {
					runWhenResumed(new Runnable() {
						@Override
						public void run() {
							NavigationUtil.popToHome(getSupportFragmentManager());
						}
					});
				}
				break;
			case "ACTION_SHOW_WARNVIDEO":
				NotificationUtil.cancelNotifications(getApplicationContext(), group);

				String youtubeId = intent.getStringExtra("INTENT_EXTRA_YOUTUBE_ID");
				if (!StringUtil.isEmpty(youtubeId)) {
					final String finalYoutubeId = youtubeId;
					runWhenResumed(new Runnable() {
						@Override
						public void run() {
							openVideoScreen(finalYoutubeId);
						}
					});
				}
				break;
			case "ACTION_SHOW_STURMFLUT":
			case "ACTION_SHOW_HOCHWASSER":
				// Despite the name, the flag is true only when the intent carries the
				// "ACTION_SHOW_HOCHWASSER" extra set to true, which yields the "f"/"ff" arguments
				// below.
				final boolean isStormflood = intent.getBooleanExtra("ACTION_SHOW_HOCHWASSER", false);

				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						showWarningNotification(isStormflood, group);
					}
				});
				break;
			case "ACTION_SHOW_BINNENSEE":
				NotificationUtil.cancelNotifications(getApplicationContext(), group);

				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						showWarningScreen();
					}
				});
				break;
		}
	}

	/**
	 * Open Youtube player view
	 *
	 * @param youtubeID Youtube ID of video to load
	 */
	public void openYoutubeVideo(String youtubeID) {
		Intent youTubeIntent;
		if (YouTubeIntents.c(this)) {
			youTubeIntent = YouTubeIntents.createPlayVideoIntentWithOptions(this, youtubeID, true, true);
		} else {
			youTubeIntent = YouTubeIntents.a(this, youtubeID);
		}
		// fall back to the browser if no app can play the video
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(youTubeIntent, 0);
		// With no app able to handle the intent, the watch page is opened in a browser instead.
		if (resolveInfo == null) {
			youTubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeID));
		}

		startActivity(youTubeIntent);
		Toast.makeText(this, R.string.homescreen_youtube_loading, Toast.LENGTH_SHORT).show();
	}

	public void showWarningNotification(boolean isStormflood, String group) {

		dismissDialogs();

		// cancel notifications
		if (isStormflood) {
			NotificationUtil.cancelNotifications(getApplicationContext(), group);
		} else {
			NotificationUtil.cancelNotifications(getApplicationContext(), group);
		}

		// Navigation starts from the "homescreen-fragment", after popping back to home.
		NavigationUtil.navigateTo(getSupportFragmentManager().findFragmentByTag("homescreen-fragment"),
				FloodWarningsFragment.newInstance(isStormflood ? "f" : "s", isStormflood ? "ff" : "ss"));
	}

	public void showWarningScreen() {
		dismissDialogs();

		NavigationUtil.navigateTo(getSupportFragmentManager().findFragmentByTag("homescreen-fragment"),
				MapFragment.newInstance("ws"));
	}

	public void openVideoScreen(String videoId) {
		dismissDialogs();

		openYoutubeVideo(videoId);
	}

	public void showCommuneWarnings(String stationID, String stationName, Ort commune) {
		dismissDialogs();

		BaseMapFragment.showOverlay(getSupportFragmentManager().findFragmentByTag("homescreen-fragment"), CommuneFragment.newInstance(stationID, stationName, commune, "w"));
	}

	@Override
	public void onLocationUpdate(Location location) {
		// check location timestamp, ignore old locations
		long minLocationTimestamp = System.currentTimeMillis() - (60 * 1000);
		if (location.getTime() < minLocationTimestamp) {
			return;
		}

		// stop listening for location again
		LocationUtil.stopLocationUpdates(this, this);
	}

	public void showCommuneFromIntent(Intent intent) {
		dismissDialogs();

		MetadataDatabase db = MetadataManager.getInstance(this).getDB();
		String placeId = intent.getStringExtra("INTENT_EXTRA_PLACE_ID");
		Ort commune = db.getCommune(placeId);
		ArrayList<WeatherStation> stations = db.getWeatherStationsForCommune(commune);

		// Empty station fields stand in when the commune has no weather station.
		String stationId = "";
		String stationName = "";

		if (stations != null && stations.size() >= 1) {
			stationId = stations.get(0).getStationId();
			stationName = stations.get(0).getName();
		}
		BaseMapFragment.showOverlay(getSupportFragmentManager()
				.findFragmentByTag("homescreen-fragment"), CommuneFragment.newInstance(stationId,
				stationName, commune, "w"));
	}
}

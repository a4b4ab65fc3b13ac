package de.weldaro.ixvilin.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.youtube.player.YouTubeIntents;

import java.util.Locale;

import app.obrato.CollectiveAlarmFragment;
import app.sellavio.SellaVioHostFragment;
import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;

import de.weldaro.ixvilin.AvalancheWarningFragment;
import de.weldaro.ixvilin.BinnenseeWarningsFragment;
import de.weldaro.ixvilin.CoastWarningFragment;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.MapFragment;
import de.weldaro.ixvilin.NaturgefahrenWaldbrandFragment;
import de.weldaro.ixvilin.PollenMapFragment;
import de.weldaro.ixvilin.ProductIntroFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.RoadWeatherFragment;
import de.weldaro.ixvilin.TbiMapFragment;
import de.weldaro.ixvilin.TheNewAnimationHostFragment;
import de.weldaro.ixvilin.UviMapFragment;
import de.weldaro.ixvilin.WarnTabFragment;
import de.weldaro.ixvilin.SturmflutTabFragment;
import de.weldaro.ixvilin.HochwasserTabFragment;
import de.weldaro.ixvilin.WarnmonitorFragment;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.gpspush.modern.BackgroundLocationJobServiceStarter;
import de.weldaro.ixvilin.insights.Insights;
import de.weldaro.ixvilin.net.push.NotificationFactory;
import de.weldaro.ixvilin.net.push.PushManager;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.DialogActions;
import de.weldaro.ixvilin.util.LocaleContextWrapper;
import de.weldaro.ixvilin.util.NewBadgesManager;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService;

/**
 * Main screen. Opens the onboarding until it is completed, then shows the homescreen (on tablets
 * beside the shared map pane with its drawer). Products open through {@link #showProduct}, and
 * notification and widget intents are acted on only once the fragments have resumed.
 */
public class MainActivity extends BaseActivity {

	public static final String ACTION_SHOW_LAUNCHER = "ACTION_SHOW_LAUNCHER";
	public static final String ACTION_SHOW_PRODUCT = "ACTION_SHOW_PRODUCT";
	public static final String ACTION_SHOW_STATION_WEATHER_TAB = "ACTION_SHOW_STATION_WEATHER_TAB";
	public static final String ACTION_SHOW_STATION_WARNINGS = "ACTION_SHOW_STATION_WARNINGS";
	public static final String ACTION_SHOW_STATION_WARNINGS_TAB = "ACTION_SHOW_STATION_WARNINGS_TAB";
	public static final String ACTION_SHOW_BINNENSEE = "ACTION_SHOW_BINNENSEE";
	public static final String ACTION_SHOW_WARNVIDEO = "ACTION_SHOW_WARNVIDEO";
	public static final String ACTION_SHOW_PHAENO_MAP = "ACTION_SHOW_PHAENO_MAP";
	public static final String ACTION_SHOW_SAMMELALARMIERUNG = "ACTION_SHOW_SAMMELALARMIERUNG";
	public static final String ACTION_SHOW_STURMFLUT = "ACTION_SHOW_STURMFLUT";
	public static final String ACTION_SHOW_HOCHWASSER = "ACTION_SHOW_HOCHWASSER";

	public static final String INTENT_EXTRA_NOTIFICATION_GROUP = "INTENT_EXTRA_NOTIFICATION_GROUP";
	public static final String INTENT_EXTRA_POINT = "INTENT_EXTRA_POINT";
	public static final String INTENT_EXTRA_ORT = "INTENT_EXTRA_ORT";
	public static final String INTENT_EXTRA_PLACE_ID = "INTENT_EXTRA_PLACE_ID";
	public static final String INTENT_EXTRA_IS_POLLEN = "INTENT_EXTRA_IS_POLLEN";
	public static final String INTENT_EXTRA_YOUTUBE_ID = "INTENT_EXTRA_YOUTUBE_ID";
	public static final String INTENT_EXTRA_GROUP_ID = "INTENT_EXTRA_GROUP_ID";
	public static final String INTENT_EXTRA_WARN_TYPE = "INTENT_EXTRA_WARN_TYPE";
	public static final String INTENT_EXTRA_WARN_LEVEL = "INTENT_EXTRA_WARN_LEVEL";
	public static final String INTENT_EXTRA_WEATHER_STATION_ID = "INTENT_EXTRA_WEATHER_STATION_ID";
	public static final String INTENT_EXTRA_PRODUCT_NAME = "INTENT_EXTRA_PRODUCT_NAME";
	public static final String INTENT_EXTRA_IS_WARNLAGE_LAND_PRODUCT = "INTENT_EXTRA_IS_WARNLAGE_LAND_PRODUCT";

	private static final String EXTRA_USED = "_used";
	private static final String YOUTUBE_DIALOG_TAG = "youtube";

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

	/** The tablet drawer around the map pane; null on phones. */
	public DrawerLayout drawerLayout;

	/** The language chosen in the display settings; none chosen keeps the system's. */
	@Override
	protected void attachBaseContext(Context newBase) {
		Locale userLocale = StorageManager.getInstance(newBase).getUserLocale();
		super.attachBaseContext(userLocale == null ? newBase : LocaleContextWrapper.Companion.wrap(newBase, userLocale));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DialogActions.applyTheme(this);
		super.onCreate(savedInstanceState);

		// Without finished onboarding this activity closes right away, so none of the setup below
		// runs.
		if (needsOnboarding()) {
			startActivity(new Intent(this, OnboardingActivity.class));
			finish();
			return;
		}

		setContentView(R.layout.activity_main);
		drawerLayout = findViewById(R.id.drawer_layout);
		if (drawerLayout != null) getMapFragment().joinDrawer(drawerLayout, savedInstanceState == null);

		// Only on a fresh start; after recreation the fragment manager restores the homescreen
		// itself, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			addFragment(HomescreenFragment.Companion.createInstance(), HomescreenFragment.Companion.getTAG(), false);
			Insights.INSTANCE.trackLauncher(this);
		}

		getSupportFragmentManager().addOnBackStackChangedListener(new MainActivityBackStackWatcher(this));

		// push registration if needed
		PushManager.registerPush(this, false);

		// schedule the background location job if needed
		new Handler(Looper.getMainLooper()).post(() -> BackgroundLocationJobServiceStarter.scheduleIfNeeded(this));
	}

	/** The onboarding runs on a fresh install and again after an update that brings new steps. */
	private boolean needsOnboarding() {
		StorageManager storageManager = StorageManager.getInstance(this);
		return !storageManager.isOnboardingCompleted()
				|| !storageManager.isUpdateOnboardingCompleted()
				|| storageManager.isFavoriteMigrationOnboardingNeeded()
				|| !storageManager.isPollenProfileOnboardingCompleted();
	}

	@Override
	protected void onStart() {
		super.onStart();
		WidgetRefreshService.Companion.scheduleAll(this);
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

	@Override
	protected void onPause() {
		super.onPause();
		// From here on navigation actions are deferred until the next resume.
		isResumed = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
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

	/** The shared map pane of the tablet layout; null on phones. */
	public MapFragment getMapFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(MapFragment.Companion.getTAG());
		return fragment instanceof MapFragment ? (MapFragment) fragment : null;
	}

	public void toggleDrawer() {
		if (drawerLayout == null) {
			return;
		}
		if (drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
			drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
		} else {
			drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
		}
	}

	/** Dims the main pane while a fade fragment is shown over it on tablets. */
	public void setDimmedOverlay(boolean dimmed) {
		android.view.View overlay = findViewById(R.id.overlay);
		if (overlay != null) {
			overlay.setVisibility(dimmed ? android.view.View.VISIBLE : android.view.View.GONE);
		}
	}

	/**
	 * Opens the screen of a product. A paid product opens the purchase intro while the restricted
	 * mode needs a purchase.
	 */
	public void showProduct(Product product, boolean addToBackStack) {
		if (!product.isFree() && BillingManager.getInstance(this).needsPurchase()) {
			showFragmentWithBackStack(ProductIntroFragment.ProductIntroCompanion.newInstance(product),
					ProductIntroFragment.class.getCanonicalName(), addToBackStack);
			return;
		}
		Fragment fragment = createProductFragment(product);
		if (fragment == null) {
			return;
		}
		Insights.INSTANCE.trackProductOpen(this, product);
		showFragmentWithBackStack(fragment, fragment.getClass().getCanonicalName(), addToBackStack);
	}

	/** The screen of each product; null where the tree has no screen for it. */
	private Fragment createProductFragment(Product product) {
		switch (product) {
			case WEATHER_WARNING:
				return WarnTabFragment.newDefaultInstance();
			case MAPS:
				return TheNewAnimationHostFragment.newInstance(null);
			case KARTEN_WETTER:
				return TheNewAnimationHostFragment.newInstance(TheNewAnimationHostFragment.Preconfigured.WETTER);
			case KARTEN_WIND:
				return TheNewAnimationHostFragment.newInstance(TheNewAnimationHostFragment.Preconfigured.WIND);
			case KARTEN_ORTE:
				return TheNewAnimationHostFragment.newInstance(TheNewAnimationHostFragment.Preconfigured.STATION);
			case WARNUNG_WARNMONITOR:
				return WarnmonitorFragment.newInstance();
			case WARNUNG_WARNLAGE_KUESTE:
				return CoastWarningFragment.newInstance();
			case WARNUNG_WARNLAGE_BINNENSEE:
				return BinnenseeWarningsFragment.newInstance(null);
			case SAMMEL_ALARMIERUNG:
				return CollectiveAlarmFragment.Companion.newInstance();
			case WASSERSTAND_STURMFLUT:
				return SturmflutTabFragment.newInstanceForTab(null);
			case WASSERSTAND_HOCHWASSER:
				return HochwasserTabFragment.newInstance(null);
			case SAISONAL_LAWINEN:
				return AvalancheWarningFragment.newInstance(null);
			case SAISONAL_WALDBRAND:
				return NaturgefahrenWaldbrandFragment.Companion.newInstance();
			case KARTEN_STRASSENWETTER:
				return RoadWeatherFragment.newInstance();
			case GESUNDHEIT_UV_INDEX:
				return UviMapFragment.Companion.newInstance();
			case GESUNDHEIT_THERMISCHESEMPFINDEN:
				return TbiMapFragment.Companion.newInstance();
			case POLLEN:
				return PollenMapFragment.Companion.newInstance();
			case TEXT_WETTER_WARNLAGE:
			case TEXT_KUESTENWETTER:
			case TEXT_SEEWETTER:
			case TEXT_ALPENWETTER:
			case TEXT_BODENSEEBERICHT:
				return SellaVioHostFragment.Companion.newInstance();
			// The report screens open behind the consent screen until their consent is stored.
			case MELDUNGEN_KARTE:
				return UserReportLegalFragment.gate(this, UserReportLegalFragment.NavigationTarget.WEATHER_USER_REPORT_MAP);
			case MELDUNGEN_ERFASSEN:
				return UserReportLegalFragment.gate(this, UserReportLegalFragment.NavigationTarget.WEATHER_USER_REPORT_PUBLISH);
			case MEASUREMENTS_STATION:
				return app.measurements.ui.MeasurementsFragment.newInstance();
			case SOLVOTIA_KARTE:
				return UserReportLegalFragment.gate(this, UserReportLegalFragment.NavigationTarget.PHAENO_USER_REPORT_MAP);
			case SOLVOTIA_ERFASSEN:
				return UserReportLegalFragment.gate(this, UserReportLegalFragment.NavigationTarget.PHAENO_USER_REPORT_PUBLISH);
			default:
				return null;
		}
	}

	/** Opens the warning with this id on the warning map; the homescreen stays below it. */
	public void showWarning(int type, String warnId, String requestId) {
		Fragment fragment = WarnTabFragment.newInstanceWithWarnId("wl", warnId);
		showFragment(fragment, fragment.getClass().getCanonicalName());
	}

	/**
	 * Each intent is handled at most once: the "_used" extra survives onResumeFragments calling
	 * this again with getIntent().
	 */
	public void handleIntent(Intent intent) {
		if (intent == null || intent.getBooleanExtra(EXTRA_USED, false)) {
			return;
		}
		intent.putExtra(EXTRA_USED, true);
		// Stored back so the marked copy is what getIntent() returns on later resumes.
		setIntent(intent);

		String action = intent.getAction();
		if (action == null) {
			return;
		}
		String group = intent.getStringExtra(INTENT_EXTRA_NOTIFICATION_GROUP);
		if (group != null) {
			NotificationFactory.cancelGroupNotifications(this, group);
		}
		if (intent.hasExtra(INTENT_EXTRA_WARN_TYPE)) {
			Insights.INSTANCE.trackPushOpen(intent.getIntExtra(INTENT_EXTRA_WARN_TYPE, -1),
					intent.getIntExtra(INTENT_EXTRA_WARN_LEVEL, -1));
		}

		switch (action) {
			case ACTION_SHOW_LAUNCHER:
				// A location warning, once tapped, is not shown again.
				if (intent.hasExtra(INTENT_EXTRA_PLACE_ID)) {
					GpsPushHandler.INSTANCE.cancelNotificationAndDontShowAgain(this);
				}
				// falls through
			case ACTION_SHOW_STATION_WARNINGS:
			case ACTION_SHOW_STATION_WARNINGS_TAB:
				runWhenResumed(() -> showFavoriteFromIntent(intent, "warnings"));
				break;
			case ACTION_SHOW_STATION_WEATHER_TAB:
				runWhenResumed(() -> showFavoriteFromIntent(intent, "weather"));
				break;
			case ACTION_SHOW_PRODUCT: {
				String productName = intent.getStringExtra(INTENT_EXTRA_PRODUCT_NAME);
				Product product = null;
				for (Product p : Product.values()) {
					if (p.name().equals(productName)) {
						product = p;
					}
				}
				if (product != null) {
					final Product shown = product;
					runWhenResumed(() -> {
						popToHome();
						showProduct(shown, true);
					});
				}
				break;
			}
			case ACTION_SHOW_WARNVIDEO: {
				String youtubeId = intent.getStringExtra(INTENT_EXTRA_YOUTUBE_ID);
				if (youtubeId != null && !youtubeId.isEmpty()) {
					runWhenResumed(() -> showYoutubeDialog(youtubeId));
				}
				break;
			}
			case ACTION_SHOW_BINNENSEE:
				runWhenResumed(() -> {
					popToHome();
					showProduct(Product.WARNUNG_WARNLAGE_BINNENSEE, true);
				});
				break;
			case ACTION_SHOW_STURMFLUT:
				runWhenResumed(() -> {
					popToHome();
					showProduct(Product.WASSERSTAND_STURMFLUT, true);
				});
				break;
			case ACTION_SHOW_HOCHWASSER:
				runWhenResumed(() -> {
					popToHome();
					showProduct(Product.WASSERSTAND_HOCHWASSER, true);
				});
				break;
			case ACTION_SHOW_PHAENO_MAP:
				runWhenResumed(() -> {
					popToHome();
					showProduct(Product.SOLVOTIA_KARTE, true);
				});
				break;
			case ACTION_SHOW_SAMMELALARMIERUNG:
				runWhenResumed(() -> {
					popToHome();
					showProduct(Product.SAMMEL_ALARMIERUNG, true);
				});
				break;
		}
	}

	/**
	 * Opens the place named by the intent in the given tab: a widget's place (with its station), a
	 * location push's place id or a favourite's push point; a favourite's page when it is one, else
	 * the place's page as the search opens it. The widgets' "App öffnen" (its place is no push's),
	 * and a push for a favourite since removed, return to the homescreen instead.
	 */
	private void showFavoriteFromIntent(Intent intent, String tab) {
		popToHome();
		Ort ort = ACTION_SHOW_LAUNCHER.equals(intent.getAction()) ? null : (Ort) intent.getSerializableExtra(INTENT_EXTRA_ORT);
		String placeId = ort != null ? ort.getOrtId() : intent.getStringExtra(INTENT_EXTRA_PLACE_ID);
		Favorite favorite = findFavorite(placeId != null ? placeId : intent.getStringExtra(INTENT_EXTRA_POINT));
		if (favorite != null) {
			showFragment(StationHostFragment.newInstance(favorite.getId(), favorite.getWeatherstationId(),
					favorite.getWeatherstationName(), favorite.getOrt(), tab, 0, false, StationHostFragment.Type.DEFAULT),
					StationHostFragment.TAG);
			return;
		}
		if (placeId == null) {
			return;
		}
		MetadataDatabase db = MetadataManager.getInstance(this).getDB();
		if (ort == null) {
			ort = db.getCommune(placeId);
		}
		// The widget's station, else the place's first one.
		String stationId = intent.getStringExtra(INTENT_EXTRA_WEATHER_STATION_ID);
		if (stationId == null) {
			stationId = db.getWeatherStationsForCommune(ort).get(0).getStationId();
		}
		showFragment(StationHostFragment.newInstance(null, stationId, db.getStationName(stationId), ort, tab, 0,
				false, StationHostFragment.Type.DEFAULT), StationHostFragment.TAG);
	}

	private Favorite findFavorite(String placeId) {
		for (Favorite favorite : StorageManager.getInstance(this).getFavorites()) {
			if (favorite.getOrt().getOrtId().equals(placeId)) {
				return favorite;
			}
		}
		return null;
	}

	/** Closes every screen above the homescreen. */
	private void popToHome() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// The screen shown next replaces the homescreen at once: a view removed while its
			// pop-enter animation runs is still drawn, over that screen, until the animation ends.
			Fragment home = fragmentManager.findFragmentByTag(HomescreenFragment.Companion.getTAG());
			if (home != null && home.getView() != null) {
				home.getView().clearAnimation();
			}
		}
	}

	/** Asks before leaving the app for the warning video. */
	private void showYoutubeDialog(String youtubeId) {
		popToHome();
		new AlertDialog.Builder(this)
				.setMessage(R.string.notification_warnvideo)
				.setPositiveButton(android.R.string.ok, new MainActivityDialogClickListener(this, youtubeId))
				.setNegativeButton(android.R.string.cancel, new StaticDialogClickListener())
				.show();
	}

	/**
	 * Open Youtube player view
	 *
	 * @param youtubeID Youtube ID of video to load
	 */
	public void openYoutubeVideo(String youtubeID) {
		Intent youTubeIntent;
		if (YouTubeIntents.canResolvePlayVideoIntentWithOptions(this)) {
			youTubeIntent = YouTubeIntents.createPlayVideoIntentWithOptions(this, youtubeID, true, true);
		} else {
			youTubeIntent = YouTubeIntents.createPlayVideoIntent(this, youtubeID);
		}
		// With no app able to handle the intent, the watch page is opened in a browser instead.
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(youTubeIntent, 0);
		if (resolveInfo == null) {
			youTubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + youtubeID));
		}
		startActivity(youTubeIntent);
		Toast.makeText(this, R.string.homescreen_youtube_loading, Toast.LENGTH_SHORT).show();
	}

	public static void onYoutubeVideoClick(MainActivity activity, String youtubeId, DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.openYoutubeVideo(youtubeId);
		}
	}

	public static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/** Back on the homescreen, the favourites are bound again so a changed selection shows. */
	public static void restoreFavoriteSelection(MainActivity activity) {
		if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
			Fragment home = activity.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
			if (home instanceof HomescreenFragment && home.isAdded()) {
				((HomescreenFragment) home).refreshFavorites();
			}
		}
	}

	public static Object badgesOf(MainActivity activity) {
		return NewBadgesManager.Companion.getInstance(activity);
	}

	public static Object trackerOf(MainActivity activity) {
		return Insights.INSTANCE;
	}

	public static Object storageOf(MainActivity activity) {
		return StorageManager.getInstance(activity);
	}

	/** Shows the warnings product from the homescreen. */
	public static void showWarningsHome(MainActivity activity) {
		activity.runWhenResumed(() -> {
			activity.popToHome();
			activity.showProduct(Product.WEATHER_WARNING, true);
		});
	}

	/** Posted when returning to the activity: shows the warnings once the fragments resumed. */
	public static void showWarningsOnReturn(MainActivity activity) {
		new Handler(Looper.getMainLooper()).post(new MainActivityDeferredRunnable(activity));
	}
}

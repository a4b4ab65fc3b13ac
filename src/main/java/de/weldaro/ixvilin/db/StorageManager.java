/*
 * Central store for app state, kept as one process-wide instance behind getInstance. It keeps
 * small settings in six SharedPreferences files. Favorites, push configs, push groups and pollen
 * data live in a FavoriteStorage database opened from a file under the app's database directory.
 * The constructor opens all of them, then runs a one-time import when older preference files are
 * still on disk. Several setters that change push-relevant settings stamp a config-change time,
 * and shouldReregister and isRegisteredForCurrentConfig compare that stamp with the last
 * registration time. Crowd reports and report actions are stored as Gson JSON lists, and expired
 * entries are dropped whenever they are read.
 */
package de.weldaro.ixvilin.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.weldaro.ixvilin.db.items.SolvotiaReport;
import de.weldaro.ixvilin.db.items.UserReport;
import de.weldaro.ixvilin.db.items.UserReportAction;
import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.general.FavoriteStorage;
import de.weldaro.ixvilin.shared.general.GpsPushRegistration;
import de.weldaro.ixvilin.shared.general.PollenSettings;
import de.weldaro.ixvilin.shared.general.PollenSubscription;
import de.weldaro.ixvilin.shared.general.PollenType;
import de.weldaro.ixvilin.shared.general.PushGroup;
import de.weldaro.ixvilin.shared.general.PushGroupType;
import de.weldaro.ixvilin.shared.general.PushGroupWarningSubscription;
import de.weldaro.ixvilin.shared.general.PushRegistration;
import de.weldaro.ixvilin.shared.general.WarningSubscription;
import de.weldaro.ixvilin.shared.map.MapOverlayFactory;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.shared.map.PushgroupOrt;
import de.weldaro.ixvilin.shared.map.WeatherStation;
import de.weldaro.ixvilin.shared.map.WindUnit;
import de.weldaro.ixvilin.storeReview.StoreReviewRound;
import de.weldaro.ixvilin.util.UserType;

import dateutils.HttpDateFormat;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Most methods either delegate to favoriteStorage or read and write one key in one of the
 * preference files. Push-relevant writes also call invalidateLastConfigChange, so the next
 * registration check sees a change.
 */
public class StorageManager {
	public static final String PREF_MAP_KEY_LOCATEME_ENABLED = "PREF_MAP_KEY_LOCATEME_ENABLED";
	/**
	 * Boolean key in the onboarding file, set by checkAndExecuteFavoriteMigration and read back by
	 * isFavoriteMigrationOnboardingNeeded.
	 */
	public static final String PREF_KEY_FAVORITE_MIGRATION_NEEDED = "PREF_KEY_FAVORITE_MIGRATION_NEEDED";

	/**
	 * Seven days in milliseconds (604,800,000). When the last registration is older than this,
	 * shouldReregister returns true even if nothing else changed.
	 */
	private static final long REGISTRATION_INTERVAL = Duration.ofDays(7).toMillis();
	/**
	 * One day (86,400,000 ms). Own weather reports older than this are dropped on read, and their
	 * image files are deleted.
	 */
	private static final long WEATHER_CROWD_SOURCING_LOCAL_REPORT_DURATION = Duration.ofDays(1).toMillis();
	/**
	 * 365 days in milliseconds, the same expiry check applied to own Solvotia reports.
	 */
	private static final long PHAENO_CROWD_SOURCING_LOCAL_REPORT_DURATION = Duration.ofDays(365).toMillis();
	/**
	 * Resolved through Context.getDatabasePath, and the resulting absolute path is passed to
	 * FavoriteStorage.openWithPath.
	 */
	private static final String DB_NAME = "storagemanager.db";
	/**
	 * These four push keys use the same strings as the UpdateHelper keys, so imported values land
	 * under the same names in the new push file.
	 */
	private static final String PREF_KEY_DEVICE_ID = "device_id";
	private static final String PREF_KEY_PUSH_TOKEN = "token";
	private static final String PREF_KEY_LAST_REGISTRATION = "lastreg";
	private static final String PREF_KEY_LAST_CONFIG_CHANGE = "lastchgg";
	private static final String PREF_KEY_GPS_FAVORITE_NAME = "PREF_KEY_GPS_FAVORITE_NAME";
	private static final String PREF_KEY_WEATHER_ON_SITE_ENABLED = "PREF_KEY_WEATHER_ON_SITE_ENABLED";
	/**
	 * Same string as UpdateHelper.PREF_KEY_FAV_PUSH_ENABLED, but stored in the settings file
	 * rather than the push file.
	 */
	private static final String PREF_KEY_WEATHER_PUSH_ENABLED = "fav_push_enabled";
	private static final String PREF_KEY_VID_PUSH_ENABLED = "warnvideo_push_enabled";
	private static final String PREF_KEY_HOCHWASSER_PUSH_ENABLED = "fav_hochwasser_enabled";
	private static final String PREF_KEY_STURMFLUT_PUSH_ENABLED = "fav_sturmflut_enabled";
	private static final String PREF_KEY_PHAENO_REMINDER_PUSH_ENABLED = "PREF_KEY_PHAENO_REMINDER_PUSH_ENABLED";
	/**
	 * Names of the preference files opened in the constructor, each kept open for the life of the
	 * instance.
	 */
	private static final String PREF_NAME_STORAGEMANAGER = "storagemanager.pref";
	private static final String PREF_NAME_PUSH = "storagemanager.push.pref";
	private static final String PREF_NAME_MAP = "map";
	private static final String PREFS_NAME_ONBOARDING = "onboarding";
	private static final String PREFS_NAME_CROWD_USER_REPORTS = "PREFS_NAME_CROWD_USER_REPORTS";
	private static final String PREFS_NAME_CROWD_SOLVOTIA_REPORTS = "PREFS_NAME_CROWD_SOLVOTIA_REPORTS";
	private static final String PREF_KEY_VIBRATION = "notif_vibra";
	private static final String PREF_KEY_RINGTONE = "notif_ringtone";
	/**
	 * Legacy boolean, consulted only when getUsedWindUnit finds no valid stored unit name.
	 */
	private static final String PREF_KEY_USER_USES_KMH = "PREF_KEY_USER_USES_KMH";
	/**
	 * The stored string differs from the constant's name. The value held under it is a WindUnit
	 * constant name.
	 */
	private static final String PREF_KEY_USED_WIND_UNIT = "PREF_KEY_USER_USES_WIND_UNIT";
	private static final String PREF_KEY_STORE_REVIEW_ROUNDS = "PREF_KEY_STORE_REVIEW_ROUNDS";
	/**
	 * Holds a float in [0, 1) that getStoreReviewValue draws on its first call.
	 */
	private static final String PREF_KEY_STORE_REVIEW_VALUE = "PREF_KEY_STORE_REVIEW_VALUE";
	private static final String PREF_KEY_BATTERY_OPTIMIZATION_OPENED = "PREF_KEY_BATTERY_OPTIMIZATION_OPENED";

	/**
	 * Keys inside the crowd user-report file. The liked set holds report ids as decimal strings,
	 * and the like-count map is stored as JSON.
	 */
	private static final String PREF_KEY_CROWD_USER_REPORTS = "PREF_KEY_CROWD_USER_REPORTS";
	private static final String PREF_KEY_CROWD_SOLVOTIA_REPORTS = "PREF_KEY_CROWD_SOLVOTIA_REPORTS";
	private static final String PREF_KEY_CROWD_LIKED_REPORTS = "PREF_KEY_CROWD_LIKED_REPORTS";
	private static final String PREF_KEY_CROWD_USER_REPORT_REPORTS = "PREF_KEY_CROWD_USER_REPORT_REPORTS";
	private static final String PREF_KEY_CROWD_USER_REPORT_DELETIONS = "PREF_KEY_CROWD_USER_REPORT_DELETIONS";
	private static final String PREF_KEY_CROWD_REPORT_LIKE_COUNT_CHANGE = "PREF_KEY_CROWD_REPORT_LIKE_COUNT_CHANGE";
	private static final String PREF_KEY_FAVORITE_DETAIL_GRAPH_HANDLE_TUTORIAL = "PREF_KEY_FAVORITE_DETAIL_GRAPH_HANDLE_TUTORIAL";
	private static final String PREF_KEY_USER_LOCALE = "PREF_KEY_USER_LOCALE";
	private static final String PREF_KEY_INFO_BOX_COLLAPSED = "PREF_KEY_INFO_BOX_COLLAPSED";
	private static final String PREF_KEY_APP_THEME = "PREF_KEY_APP_THEME";
	private static final String PREF_KEY_USER_TYPE = "PREF_KEY_USER_TYPE";
	private static final String PREF_KEY_USER_REPORT_WEATHER_LEGAL = "PREF_KEY_USER_REPORT_LEGAL";
	private static final String PREF_KEY_USER_REPORT_PHAENO_LEGAL = "PREF_KEY_USER_REPORT_PHAENO_LEGAL";
	private static final String PREFS_NAME_NEW_BADGES = "PREFS_NAME_NEW_BADGES";
	private static final String PREF_KEY_IS_GPS_FAVORITE_IN_GERMANY = "PREF_KEY_IS_GPS_FAVORITE_IN_GERMANY";
	public static final String PREFS_KEY_POLLEN_PROFILE_ONBOARDING_COMPLETED = "PREFS_KEY_POLLEN_PROFILE_ONBOARDING_COMPLETED";
	public static final String PREFS_KEY_UPDATE_COMPLETED = "PREFS_KEY_UPDATE_COMPLETED";
	public static final String PREFS_KEY_COMPLETED = "completed";

	/**
	 * Sent as the device type with both the favorite and GPS push registrations.
	 */
	public static final String DEVICE_TYPE = "ANDROID";

	/**
	 * Created lazily and read or written only while holding the StorageManager class lock in
	 * getInstance.
	 */
	private static StorageManager instance = null;

	/**
	 * Database-backed store. Most favorite, push-group, pollen and weather-station calls below
	 * only forward to it.
	 */
	private final FavoriteStorage favoriteStorage;
	private final SharedPreferences prefsSM;
	private final SharedPreferences prefsPush;
	private final SharedPreferences prefsMap;
	private final SharedPreferences prefsOnboarding;
	private final SharedPreferences prefsUserReports;
	private final SharedPreferences prefsSolvotiaReports;
	/**
	 * Registered with FileAdapter, so File fields inside stored reports are written as a {"path":
	 * ...} object.
	 */
	private final Gson gson;
	/**
	 * Concrete subclass, so Gson can learn the value type from the class literal alone. Keys are
	 * the old favorites' ortIds.
	 */
	private static class WarnconfigMap extends HashMap<String, WarningSubscription[]> {
		private static final long serialVersionUID = 1L;
	}
	/**
	 * Concrete list subclass for the same reason, letting fromJson take FavoriteList.class.
	 */
	private static class FavoriteList extends ArrayList<Favorite> {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Static accessors that UpdateHelper uses to reach the outer instance's push and settings
	 * preference files.
	 */
	static SharedPreferences pushPrefsOf(StorageManager manager) {
		return manager.prefsPush;
	}

	static SharedPreferences settingsPrefsOf(StorageManager manager) {
		return manager.prefsSM;
	}

	/**
	 * Inner, non-static helper that imports favorites, warning configs and push settings from
	 * three older preference files. Because it is inner, it can call the outer getFavorites,
	 * removeFavorite and favoriteStorage. It must only run after the outer constructor has set
	 * those fields.
	 */
	private class UpdateHelper {
		private static final String PREF_NAME_SCREEN = "screenState";
		private static final String PREF_NAME_PUSH = "push.config_v3";
		private static final String PREF_NAME_FAVORITES = "favorites_v3";
		private static final String PREF_KEY_DEVICE_ID = "device_id";
		private static final String PREF_KEY_PUSH_TOKEN = "token";
		private static final String PREF_KEY_LAST_REGISTRATION = "lastreg";
		private static final String PREF_KEY_LAST_CONFIG_CHANGE = "lastchgg";
		private static final String PREF_KEY_LAST_MAP_SCREEN = "lastMapScreen";
		private static final String PREF_KEY_VIBRATION = "notif_vibra";
		private static final String PREF_KEY_RINGTONE = "notif_ringtone";
		private static final String PREF_KEY_FAVORITES = "favorites_v3";
		private static final String PREF_KEY_WARNINGS = "warning_map";
		private static final String PREF_KEY_REGISTERED_HOCHWASSER_WARNREGIONS = "warnregids_hochwasser";
		private static final String PREF_KEY_REGISTERED_STURMFLUT_WARNREGIONS = "warnregids_sturmflut";
		private static final String PREF_KEY_FAV_PUSH_ENABLED = "fav_push_enabled";
		@Deprecated
		public static final int SCREEN_ANIM_CURRENT = 3;
		@Deprecated
		public static final int SCREEN_ANIM_FORECAST = 4;
		private final Context context;
		/**
		 * Null until upgradeFromPreferences builds it with UpgradeHelperStrategy, so the two read
		 * helpers below work only after that step.
		 */
		private Gson gson;

		/**
		 * Both are assigned only when upgradeFromPreferencesNeeded finds an old file, so that
		 * check must come before upgradeFromPreferences.
		 */
		private SharedPreferences prefsPushConfig;
		private SharedPreferences prefsFavorite;

		static boolean isPreferencesUpgradeNeeded(UpdateHelper updateHelper) {
			return updateHelper.upgradeFromPreferencesNeeded();
		}

		/**
		 * Maps current Java field names to the JSON keys of the older stored format. For example,
		 * the field ortId is read from "id" and ort from "plzort". All other names pass through
		 * unchanged.
		 */
		private class UpgradeHelperStrategy implements FieldNamingStrategy {

			@Override
			public String translateName(Field f) {
				final String name = f.getName();

				if (name.equals("ort")) return "plzort";
				if (name.equals("weatherstationId")) return "weatherstation_id";
				if (name.equals("weatherstationName")) return "weatherstation_name";
				if (name.equals("ortId")) return "id";

				return name;
			}
		}

		/**
		 * Removes the XML file directly under dataDir/shared_prefs, e.g.
		 * ".../shared_prefs/favorites_v3.xml". The boolean result from File.delete is ignored by
		 * its callers.
		 */
		private boolean deletePreferenceFile(String name) {
			File file = new File(context.getApplicationInfo().dataDir + "/shared_prefs/" + name + ".xml");
			return file.delete();
		}

		/**
		 * A missing key falls back to "[]", which parses to an empty FavoriteList, so the import
		 * loop simply does nothing.
		 */
		private FavoriteList getFavoritesFromPreferences() {
			String json = prefsFavorite.getString(PREF_KEY_FAVORITES, "[]");
			return gson.fromJson(json, FavoriteList.class);
		}

		/**
		 * The fallback is also "[]". Gson's map adapter accepts a JSON array of key/value pairs,
		 * so a missing key yields an empty map.
		 */
		private WarnconfigMap getWarnconfigMapFromPreferences() {
			String json = prefsPushConfig.getString(PREF_KEY_WARNINGS, "[]");
			return gson.fromJson(json, WarnconfigMap.class);
		}

		/**
		 * Builds the same path as deletePreferenceFile, so an existing file and a pending delete
		 * always refer to the same file.
		 */
		private boolean preferenceFileExist(String name) {
			File file = new File(context.getApplicationInfo().dataDir + "/shared_prefs/" + name + ".xml");
			return file.exists();
		}

		/**
		 * The upgrade is needed if any one of the three old files exists. Only the favorites and
		 * push files are opened, because the screen file is only deleted later.
		 */
		private boolean upgradeFromPreferencesNeeded() {
			boolean needed = preferenceFileExist(PREF_NAME_FAVORITES);
			needed |= preferenceFileExist(PREF_NAME_PUSH);
			needed |= preferenceFileExist(PREF_NAME_SCREEN);

			if (needed) {
				prefsFavorite = context.getSharedPreferences(PREF_NAME_FAVORITES, Context.MODE_PRIVATE);
				prefsPushConfig = context.getSharedPreferences(PREF_NAME_PUSH, Context.MODE_PRIVATE);
			}

			return needed;
		}

		/**
		 * Runs the import in a fixed order. First it clears the current favorites, then it builds
		 * the renaming Gson, imports each old favorite with its adjusted warning config, copies
		 * push and notification settings, and finally deletes the old files.
		 */
		public void upgradeFromPreferences() {

			// remove the existing favorites before importing the old ones
			for (Favorite fav : getFavorites()) {
				removeFavorite(fav);
			}

			// Must run before the two read helpers, which use this gson to map the old field
			// names.
			GsonBuilder builder = new GsonBuilder();
			builder.setFieldNamingStrategy(new UpgradeHelperStrategy());
			gson = builder.create();

			WarnconfigMap warnconfigMap = getWarnconfigMapFromPreferences();
			FavoriteList oldFavorites = getFavoritesFromPreferences();
			// Used only to look up a push id for old favorites that lack one.
			MetadataDatabase db = MetadataManager.getInstance(context).getDB();


			for (Favorite oldPrefFavorite : oldFavorites) {
				ArrayList<WarningSubscription> warningConfig = new ArrayList<>();

				// The favorite's ortId is the key under which its old warning subscriptions were
				// stored.
				String warnregion = oldPrefFavorite.getOrt().getOrtId();

				if (warnconfigMap.containsKey(warnregion)) {
					WarningSubscription[] oldPrefWarningConfigs = warnconfigMap.get(warnregion);
					for (int j = 0; j < oldPrefWarningConfigs.length; j++) {
						WarningSubscription oldPrefWarningConfig = oldPrefWarningConfigs[j];
						// shift the stored level to the new level scale, depending on the warn type
						int oldLevel = oldPrefWarningConfig.getWarnLevel();
						int newLevel;
						if (oldPrefWarningConfig.getWarnType() == 8) {
							newLevel = oldLevel - 9;
						} else if (oldPrefWarningConfig.getWarnType() == 9) {
							newLevel = oldLevel - 19;
						} else {
							newLevel = oldLevel - 1;
						}
						// Replaces the array slot with a new subscription. Only the level changes,
						// and every other field is copied as stored.
						oldPrefWarningConfigs[j] = new WarningSubscription(oldPrefWarningConfig.getWarnType(),
								newLevel, oldPrefWarningConfig.getName(),
								oldPrefWarningConfig.getWithVorabInfo(), oldPrefWarningConfig.getPoint(), oldPrefWarningConfig.getLat(),
								oldPrefWarningConfig.getLon(), oldPrefWarningConfig.getWarnRegionId());
					}
					warningConfig.addAll(Arrays.asList(oldPrefWarningConfigs));
				} else {
					// Old favorites without a stored config get the storage's default config for
					// their Ort.
					warningConfig = favoriteStorage.defaultPushConfig(oldPrefFavorite.getOrt());
				}

				// fill in the missing push id from the metadata database
				if (oldPrefFavorite.getOrt().getPushId() == null) {
					Ort ortToMigrate = new Ort(oldPrefFavorite.getOrt().getOrtId(), oldPrefFavorite.getOrt().getName(),
							oldPrefFavorite.getOrt().getLandkreis(), oldPrefFavorite.getOrt().getLat(),
							oldPrefFavorite.getOrt().getLon(), oldPrefFavorite.getOrt().getX(), oldPrefFavorite.getOrt().getY(),
							db.getCommune(warnregion).getPushId(),
							oldPrefFavorite.getOrt().isInGermany());
					oldPrefFavorite = new Favorite(oldPrefFavorite.getId(), ortToMigrate,
							oldPrefFavorite.getWeatherstationId(), oldPrefFavorite.getWeatherstationName(), oldPrefFavorite.getWantsPollen(), oldPrefFavorite.getNotificationsEnabled());
				}
				// Calls favoriteStorage directly rather than the outer addFavorite, so importing
				// does not clear the label cache or stamp a config change for each favorite.
				favoriteStorage.addFavorite(oldPrefFavorite, warningConfig);
			}

			//Restore push data and general configs
			String device_id = prefsPushConfig.getString(PREF_KEY_DEVICE_ID, null);
			String push_token = prefsPushConfig.getString(PREF_KEY_PUSH_TOKEN, null);
			long last_registration = prefsPushConfig.getLong(PREF_KEY_LAST_REGISTRATION, 0);
			long last_config_chg = prefsPushConfig.getLong(PREF_KEY_LAST_CONFIG_CHANGE, 0);

			boolean fav_push_enabled = prefsPushConfig.getBoolean(PREF_KEY_FAV_PUSH_ENABLED, true);
			boolean vibration = prefsPushConfig.getBoolean(PREF_KEY_VIBRATION, true);
			String ringtone = prefsPushConfig.getString(PREF_KEY_RINGTONE, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());

			// Passing null to putString removes the key. A missing old device id therefore leaves
			// none stored, and getDeviceId will later generate a fresh one.
			SharedPreferences.Editor editPush = pushPrefsOf(StorageManager.this).edit();
			editPush.putString(PREF_KEY_DEVICE_ID, device_id)
					.putString(PREF_KEY_PUSH_TOKEN, push_token)
					.putLong(PREF_KEY_LAST_REGISTRATION, last_registration)
					.putLong(PREF_KEY_LAST_CONFIG_CHANGE, last_config_chg)
					.apply();

			SharedPreferences.Editor editManager = settingsPrefsOf(StorageManager.this).edit();
			editManager.putBoolean(PREF_KEY_WEATHER_PUSH_ENABLED, fav_push_enabled)
					.putBoolean(PREF_KEY_VIBRATION, vibration)
					.putString(PREF_KEY_RINGTONE, ringtone)
					.apply();

			//delete old preferences files
			deletePreferenceFile(PREF_NAME_FAVORITES);
			deletePreferenceFile(PREF_NAME_PUSH);
			deletePreferenceFile(PREF_NAME_SCREEN);
		}

		/**
		 * Only stores the context. The two preference fields stay null until
		 * upgradeFromPreferencesNeeded runs.
		 */
		private UpdateHelper(final Context context) {
			super();
			this.context = context;
		}
	}

	/**
	 * Only the first caller's context is used to build the instance. Contexts passed on later
	 * calls are ignored.
	 */
	public static StorageManager getInstance(Context context) {
		synchronized (StorageManager.class) {
			if (instance == null) {
				instance = new StorageManager(context);
			}
			return instance;
		}
	}

	/**
	 * Creates the database directory first so FavoriteStorage can open its file. All fields are
	 * assigned before UpdateHelper runs, because the import reads favorites and writes to the push
	 * and settings files.
	 */
	private StorageManager(Context context) {
		File dbFile = context.getDatabasePath(DB_NAME);
		dbFile.getParentFile().mkdirs();

		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(File.class, new FileAdapter());
		gson = builder.create();

		favoriteStorage = FavoriteStorage.openWithPath(dbFile.getAbsolutePath());
		prefsSM = context.getSharedPreferences(PREF_NAME_STORAGEMANAGER, Context.MODE_PRIVATE);
		prefsPush = context.getSharedPreferences(PREF_NAME_PUSH, Context.MODE_PRIVATE);
		prefsMap = context.getSharedPreferences(PREF_NAME_MAP, Context.MODE_PRIVATE);
		prefsOnboarding = context.getSharedPreferences(PREFS_NAME_ONBOARDING, Context.MODE_PRIVATE);
		prefsUserReports = context.getSharedPreferences(PREFS_NAME_CROWD_USER_REPORTS, Context.MODE_PRIVATE);
		prefsSolvotiaReports = context.getSharedPreferences(PREFS_NAME_CROWD_SOLVOTIA_REPORTS, Context.MODE_PRIVATE);

		// Update from older versions of the app
		UpdateHelper updater = new UpdateHelper(context);
		if (UpdateHelper.isPreferencesUpgradeNeeded(updater)) {
			updater.upgradeFromPreferences();
		}
	}

	/**
	 * Generates a random UUID on first use and stores it with apply. Later reads in the same
	 * process see the new value at once, so the id stays stable.
	 */
	public String getDeviceId() {
		String id = prefsPush.getString(PREF_KEY_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			SharedPreferences.Editor ed = prefsPush.edit();
			ed.putString(PREF_KEY_DEVICE_ID, id);
			ed.apply();
		}
		return id;
	}

	public String getPushToken() {
		return prefsPush.getString(PREF_KEY_PUSH_TOKEN, null);
	}

	/**
	 * A null token always yields false. Otherwise the result is true when the token differs from
	 * the stored one, the last registration is more than seven days old, or the config changed
	 * after the last registration. For example, a registration at time T followed by a change at
	 * T+5s returns true. A device that never registered has a stored time of 0 and always returns
	 * true.
	 */
	public boolean shouldReregister(String pushToken) {
		if (pushToken == null)
			return false;
		String storedToken = prefsPush.getString(PREF_KEY_PUSH_TOKEN, null);
		long lastRegistered = prefsPush.getLong(PREF_KEY_LAST_REGISTRATION, 0);
		long lastConfigChange = prefsPush.getLong(PREF_KEY_LAST_CONFIG_CHANGE, 0);

		Log.d("PUSH", "stored " + HttpDateFormat.format(new Date(lastConfigChange)));
		Log.d("PUSH", "registered " + HttpDateFormat.format(new Date(lastRegistered)));

		return !pushToken.equals(storedToken) || lastRegistered < (System.currentTimeMillis() - REGISTRATION_INTERVAL)
				|| lastRegistered < lastConfigChange;

	}

	/**
	 * Stores the token together with the current time. A null token stores time 0, so any later
	 * non-null token counts as changed.
	 */
	public void updateLastRegistered(String pushToken) {
		SharedPreferences.Editor editor = prefsPush.edit();
		editor.putString(PREF_KEY_PUSH_TOKEN, pushToken);
		editor.putLong(PREF_KEY_LAST_REGISTRATION, pushToken == null ? 0 : System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * Always returns the platform default notification URI. It does not read the ringtone string
	 * stored under PREF_KEY_RINGTONE.
	 */
	public Uri getNotificationRingtone() {
		return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	}

	public boolean getLocateMeButtonEnabled() {
		return prefsMap.getBoolean(PREF_MAP_KEY_LOCATEME_ENABLED, true);
	}

	public void setLocateMeButtonEnabled(boolean enabled) {
		prefsMap.edit().putBoolean(PREF_MAP_KEY_LOCATEME_ENABLED, enabled).apply();
	}

	public String getGpsFavoriteName() {
		return prefsSM.getString(PREF_KEY_GPS_FAVORITE_NAME, null);
	}

	public void setGpsFavoriteName(String name) {
		prefsSM.edit().putString(PREF_KEY_GPS_FAVORITE_NAME, name).apply();
	}

	/**
	 * Defaults to true when nothing has been stored yet.
	 */
	public Boolean getIsGpsFavoriteInGermany() {
		return prefsSM.getBoolean(PREF_KEY_IS_GPS_FAVORITE_IN_GERMANY, true);
	}

	public void setIsGpsFavoriteInGermany(boolean isInGermany) {
		prefsSM.edit().putBoolean(PREF_KEY_IS_GPS_FAVORITE_IN_GERMANY, isInGermany).apply();
	}

	public boolean getGpsPushEnabled() {
		return favoriteStorage.getGpsPushEnabled();
	}

	public void setGpsPushEnabled(boolean gpsPushEnabled) {
		favoriteStorage.setGpsPushEnabled(gpsPushEnabled);
	}

	public boolean getGpsWantsPollen() {
		return favoriteStorage.getGpsWantsPollen();
	}

	public void setGpsWantsPollen(boolean wantsPollen) {
		favoriteStorage.setGpsWantsPollen(wantsPollen);
	}

	public ArrayList<WarningSubscription> getPushConfig(Ort ort) {
		return favoriteStorage.getPushConfig(ort);
	}

	public ArrayList<WarningSubscription> getGpsPushConfig() {
		return favoriteStorage.getGpsPushConfig();
	}

	/**
	 * Stamps a config change, so the next shouldReregister call returns true.
	 */
	public void setPushConfig(Ort ort, ArrayList<WarningSubscription> config) {
		favoriteStorage.setPushConfig(ort, config);
		invalidateLastConfigChange();
	}

	/**
	 * Turns the GPS push handler on only if the config activates at least one warning, then stores
	 * the config. No config-change stamp is written here.
	 */
	public void setGpsPushConfig(Context ctx, ArrayList<WarningSubscription> config) {
		GpsPushHandler.setPushEnabled(ctx, hasActivatedWarnings(config));
		favoriteStorage.setGpsPushConfig(config);
	}

	/**
	 * Re-enables the GPS push handler before restoring the storage's default GPS config.
	 */
	public void resetGpsPushConfig(Context ctx) {
		GpsPushHandler.setPushEnabled(ctx, true);
		favoriteStorage.resetGpsPushConfig();
	}

	public void setDisabledGpsPushConfig(Context ctx) {
		GpsPushHandler.setPushEnabled(ctx, false);
		favoriteStorage.setDisabledGpsPushConfig();
	}

	public boolean hasActivatedWarnings(ArrayList<WarningSubscription> config) {
		return favoriteStorage.hasActivatedWarnings(config);
	}

	public ArrayList<Favorite> getFavorites() {
		return favoriteStorage.getFavorites();
	}

	/**
	 * Loads the whole favorites list just to count it.
	 */
	public long getFavoritesCount() {
		return getFavorites().size();
	}

	/**
	 * Returns the id assigned by FavoriteStorage. The city overlay label cache is cleared, and a
	 * config change is stamped for the next registration check.
	 */
	public int addFavorite(Favorite fav, ArrayList<WarningSubscription> config) {
		int favId = favoriteStorage.addFavorite(fav, config);
		MapOverlayFactory.clearCityOverlayLabelCache();
		invalidateLastConfigChange();
		return favId;
	}

	public void removeFavorite(Favorite fav) {
		favoriteStorage.removeFavorite(fav);
		MapOverlayFactory.clearCityOverlayLabelCache();
		invalidateLastConfigChange();
	}

	public void migratePushConfigHeatLevel5200() {
		favoriteStorage.migrateHeatLevel5200();
	}

	public void migratePushConfigSlipperinessLevel4030() {
		favoriteStorage.migrateSlipperinessLevel4030();
	}

	/**
	 * These push toggles default to true when unset, except the phaeno reminder, which defaults to
	 * false. Each setter stamps a config change.
	 */
	public boolean isWeatherPushEnabled() {
		return prefsSM.getBoolean(PREF_KEY_WEATHER_PUSH_ENABLED, true);
	}

	public void setWeatherPushEnabled(boolean value) {
		prefsSM.edit().putBoolean(PREF_KEY_WEATHER_PUSH_ENABLED, value).apply();
		invalidateLastConfigChange();
	}

	public boolean isWarnvideoPushEnabled() {
		return prefsSM.getBoolean(PREF_KEY_VID_PUSH_ENABLED, true);
	}

	public void setWarnvideoPushEnabled(boolean value) {
		prefsSM.edit().putBoolean(PREF_KEY_VID_PUSH_ENABLED, value).apply();
		invalidateLastConfigChange();
	}

	public boolean isHochwasserPushEnabled() {
		return prefsSM.getBoolean(PREF_KEY_HOCHWASSER_PUSH_ENABLED, true);
	}

	public void setHochwasserPushEnabled(boolean value) {
		prefsSM.edit().putBoolean(PREF_KEY_HOCHWASSER_PUSH_ENABLED, value).apply();
		invalidateLastConfigChange();
	}

	public boolean isSturmflutPushEnabled() {
		return prefsSM.getBoolean(PREF_KEY_STURMFLUT_PUSH_ENABLED, true);
	}

	public void setSturmflutPushEnabled(boolean value) {
		prefsSM.edit().putBoolean(PREF_KEY_STURMFLUT_PUSH_ENABLED, value).apply();
		invalidateLastConfigChange();
	}

	public boolean isPhaenoReminderPushEnabled() {
		return prefsSM.getBoolean(PREF_KEY_PHAENO_REMINDER_PUSH_ENABLED, false);
	}

	public void setPhaenoReminderPushEnabled(boolean value) {
		prefsSM.edit().putBoolean(PREF_KEY_PHAENO_REMINDER_PUSH_ENABLED, value).apply();
		invalidateLastConfigChange();
	}

	/**
	 * Tests whether the key is present, not its value. An explicit false counts as decided, which
	 * the getter's false default cannot show.
	 */
	public boolean userDecidedAboutPhaenoReminder() {
		return prefsSM.contains(PREF_KEY_PHAENO_REMINDER_PUSH_ENABLED);
	}

	/**
	 * Compared against PREF_KEY_LAST_REGISTRATION in shouldReregister and
	 * isRegisteredForCurrentConfig.
	 */
	public void invalidateLastConfigChange() {
		prefsPush.edit().putLong(PREF_KEY_LAST_CONFIG_CHANGE, System.currentTimeMillis()).apply();
	}

	public boolean getFavoriteNotificationsEnabled(int fid) {
		return favoriteStorage.getFavoriteNotificationsEnabled(fid);
	}

	public boolean getFavoriteWantsPollen(int fid) {
		return favoriteStorage.getFavoriteWantsPollen(fid);
	}

	public void setFavoriteNotificationsEnabled(int fid, boolean notificationsEnabled) {
		favoriteStorage.setFavoriteNotificationsEnabled(fid, notificationsEnabled);
	}

	public void setFavoriteWantsPollen(int fid, boolean wantsPollen) {
		favoriteStorage.setFavoriteWantsPollen(fid, wantsPollen);
	}

	public void updateFavoritePrognoseOrt(int fid, String id, String name) {
		favoriteStorage.updateFavoritePrognoseOrt(fid, id, name);
	}

	public FavoriteStorage getFavoriteStorage() {
		return favoriteStorage;
	}

	public ArrayList<PushGroup> getAllPushGroups(PushGroupType pushGroupType) {
		return favoriteStorage.getAllPushGroups(pushGroupType);
	}

	public ArrayList<PushGroupWarningSubscription> getPushGroupPushConfig(int id) {
		return favoriteStorage.getPushGroupPushConfig(id);
	}

	public void updatePushGroup(int id, String name, ArrayList<PushgroupOrt> pushgroupOrts,
	                            ArrayList<PushGroupWarningSubscription> pushGroupWarningSubscriptions) {
		favoriteStorage.updatePushGroup(id, name, pushgroupOrts, pushGroupWarningSubscriptions);
	}

	public void createSammelfavorit(String text, ArrayList<PushgroupOrt> ortList, ArrayList<PushGroupWarningSubscription> pushConfig) {
		// Always creates a NORMAL group, the type that getSammelfavoriten lists.
		favoriteStorage.createPushGroup(PushGroupType.NORMAL, text, ortList, pushConfig);
	}

	public PushGroup getPushGroup(int pushGroupId) {
		return favoriteStorage.getPushGroup(pushGroupId);
	}

	public void deletePushGroup(int pushGroupId) {
		favoriteStorage.deletePushGroup(pushGroupId);
	}

	public ArrayList<PushGroup> getSammelfavoriten() {
		return getAllPushGroups(PushGroupType.NORMAL);
	}

	public void setNotificationVibrationEnabled(boolean enabled) {
		prefsSM.edit().putBoolean(PREF_KEY_VIBRATION, enabled).apply();
	}

	/**
	 * True only when a non-empty ringtone string is stored. setNotificationRingtone(null) stores
	 * "", which makes this false, while the legacy import always writes a ringtone string.
	 */
	public boolean hasBrokenNotificationChannels() {
		String notificationRingtone = prefsSM.getString(PREF_KEY_RINGTONE, null);
		return (notificationRingtone != null) && !notificationRingtone.isEmpty();
	}

	public void setNotificationRingtone(Uri uri) {
		prefsSM.edit().putString(PREF_KEY_RINGTONE, uri == null ? "" : uri.toString()).apply();
	}

	public boolean isNotificationVibrationEnabled() {
		return prefsSM.getBoolean(PREF_KEY_VIBRATION, true);
	}

	public PollenSettings getPollenSettings() {
		return favoriteStorage.getPollenSettings();
	}

	public void setPollenSettings(PollenSettings pollenSettings) {
		favoriteStorage.setPollenSettings(pollenSettings);
	}

	/**
	 * Appends titles in a fixed order (HASEL, ERLE, BIRKE, GRAESER) with ", " between them. For
	 * example, ERLE plus GRAESER gives "Pollen: " followed by the two titles. No subscription
	 * leaves just "Pollen: ". Membership is checked with the shared PollenType, while title
	 * resources come from the pollen package's PollenType.
	 */
	public String getPollenHomescreenTitle(Context ctx) {
		ArrayList<PollenType> pollenTypes = favoriteStorage.getSubscribedPollen();
		StringBuilder labelBuilder = new StringBuilder();
		labelBuilder.append("Pollen: ");
		String separatingCollon = "";
		if (pollenTypes.contains(PollenType.HASEL)) {
			labelBuilder.append(separatingCollon);
			labelBuilder.append(ctx.getString(de.weldaro.ixvilin.pollen.PollenType.HASEL.getTitleRes()));
			separatingCollon = ", ";
		}
		if (pollenTypes.contains(PollenType.ERLE)) {
			labelBuilder.append(separatingCollon);
			labelBuilder.append(ctx.getString(de.weldaro.ixvilin.pollen.PollenType.ERLE.getTitleRes()));
			separatingCollon = ", ";
		}
		if (pollenTypes.contains(PollenType.BIRKE)) {
			labelBuilder.append(separatingCollon);
			labelBuilder.append(ctx.getString(de.weldaro.ixvilin.pollen.PollenType.BIRKE.getTitleRes()));
			separatingCollon = ", ";
		}
		if (pollenTypes.contains(PollenType.GRAESER)) {
			labelBuilder.append(separatingCollon);
			labelBuilder.append(ctx.getString(de.weldaro.ixvilin.pollen.PollenType.GRAESER.getTitleRes()));
		}
		return labelBuilder.toString();
	}

	public PollenSubscription getPollenSubscription() {
		return favoriteStorage.getPollenSubscription();
	}

	public ArrayList<PushGroupWarningSubscription> defaultPushGroupPushConfig() {
		return favoriteStorage.defaultPushGroupPushConfig();
	}

	/**
	 * True when the storage reports at least one subscribed pollen type.
	 */
	public boolean hasPollenSubscription() {
		ArrayList<PollenType> subscribedPollen = favoriteStorage.getSubscribedPollen();
		return !subscribedPollen.isEmpty();
	}

	public void setPollenSubscription(PollenSubscription pollenSubscription) {
		favoriteStorage.setPollenSubscription(pollenSubscription);
	}

	/**
	 * Adds the device id (generating one if needed) and DEVICE_TYPE before delegating to the
	 * storage.
	 */
	public PushRegistration getPushRegistration(String pushToken, boolean reportPhaeno, boolean reportGewitter, boolean reportHochwasser, boolean reportRegen, boolean reportSchnee, boolean reportSturm, String orts) {
		return favoriteStorage.getPushRegistration(pushToken, getDeviceId(), DEVICE_TYPE, reportPhaeno, reportGewitter, reportHochwasser, reportRegen, reportSchnee, reportSturm, orts);
	}

	public GpsPushRegistration getGpsPushRegistration(String pushToken, String regId, boolean reportGewitter, boolean reportHochwasser, boolean reportRegen, boolean reportSchnee, String orts) {
		return favoriteStorage.getGpsPushRegistration(pushToken, getDeviceId(), DEVICE_TYPE, regId, reportGewitter, reportHochwasser, reportRegen, reportSchnee, orts);
	}

	/**
	 * Stores only the language code, so country and variant are lost; for example, de_AT is saved
	 * as "de". A null locale removes the key.
	 */
	public void setUserLocale(Locale userLocale) {
		if (userLocale == null) {
			prefsSM.edit().remove(PREF_KEY_USER_LOCALE).apply();
			return;
		}
		prefsSM.edit().putString(PREF_KEY_USER_LOCALE, userLocale.getLanguage()).apply();
	}

	/**
	 * Returns null when no language is stored. Otherwise it rebuilds a language-only Locale.
	 */
	public Locale getUserLocale() {
		String localeString = prefsSM.getString(PREF_KEY_USER_LOCALE, null);
		if (localeString == null) {
			return null;
		}
		return new Locale(localeString);
	}

	/**
	 * Only one collapsed id is kept, so collapsing another box un-collapses the previous one.
	 */
	public void setCollapsedInfoBox(String infoBoxId) {
		prefsSM.edit().putString(PREF_KEY_INFO_BOX_COLLAPSED, infoBoxId).apply();
	}

	/**
	 * Uses Objects.equals, so a null id counts as collapsed whenever no id is stored.
	 */
	public boolean isInfoBoxCollapsed(String infoBoxId) {
		return Objects.equals(infoBoxId, prefsSM.getString(PREF_KEY_INFO_BOX_COLLAPSED, null));
	}

	public void setFavoriteDetailGraphHandleDragged(boolean newValue) {
		prefsSM.edit().putBoolean(PREF_KEY_FAVORITE_DETAIL_GRAPH_HANDLE_TUTORIAL, newValue).apply();
	}

	public boolean isFavoriteDetailGraphHandleDragged() {
		return prefsSM.getBoolean(PREF_KEY_FAVORITE_DETAIL_GRAPH_HANDLE_TUTORIAL, false);
	}

	/**
	 * Reading first prunes expired reports, so this write also saves that pruning.
	 */
	public void addOwnUserReport(UserReport item) {
		ArrayList<UserReport> reports = getAllOwnUserReports();
		reports.add(item);
		setAllUserReports(reports);
	}

	/**
	 * Parses the stored list, then walks it from the end and drops reports older than one day,
	 * deleting each image file that exists. For example, a report created 25 hours ago (90,000,000
	 * ms) is dropped. The pruned list is returned but not written back here.
	 */
	public ArrayList<UserReport> getAllOwnUserReports() {
		String json = prefsUserReports.getString(PREF_KEY_CROWD_USER_REPORTS, null);
		if (json == null) {
			return new ArrayList<>();
		}
		Type listType = new TypeToken<ArrayList<UserReport>>() {
		}.getType();
		ArrayList<UserReport> out = gson.fromJson(json, listType);
		for (int i = out.size() - 1; i >= 0; i--) {
			UserReport item = out.get(i);
			if ((System.currentTimeMillis() - item.getCreationTime()) > WEATHER_CROWD_SOURCING_LOCAL_REPORT_DURATION) {
				File userReportImageFile = item.getUserReportImageFile();
				if ((userReportImageFile != null) && userReportImageFile.exists()) {
					userReportImageFile.delete();
				}
				out.remove(item);
			}
		}
		return out;
	}

	private void setAllUserReports(ArrayList<UserReport> allUserReports) {
		String json = gson.toJson(allUserReports);
		prefsUserReports.edit().putString(PREF_KEY_CROWD_USER_REPORTS, json).apply();
	}

	/**
	 * Overwrites the stored list with the given JSON as-is, with no parsing or pruning.
	 */
	public void persistAllOwnUserReportsJson(String json) {
		prefsUserReports.edit().putString(PREF_KEY_CROWD_USER_REPORTS, json).apply();
	}

	public void addOwnSolvotiaReport(SolvotiaReport item) {
		ArrayList<SolvotiaReport> reports = getAllOwnSolvotiaReports();
		reports.add(item);
		setAllSolvotiaReports(reports);
	}

	/**
	 * Same parse-and-prune flow as the weather reports, but with the 365-day window.
	 */
	public ArrayList<SolvotiaReport> getAllOwnSolvotiaReports() {
		// This literal matches PREF_KEY_CROWD_SOLVOTIA_REPORTS, the key
		// setAllSolvotiaReports writes.
		String json = prefsSolvotiaReports.getString("PREF_KEY_CROWD_SOLVOTIA_REPORTS", null);
		if (json == null) {
			return new ArrayList<>();
		}
		Type listType = new TypeToken<ArrayList<SolvotiaReport>>() {
		}.getType();
		ArrayList<SolvotiaReport> out = gson.fromJson(json, listType);
		for (int i = out.size() - 1; i >= 0; i--) {
			SolvotiaReport item = out.get(i);
			if ((System.currentTimeMillis() - item.getCreationTime()) > PHAENO_CROWD_SOURCING_LOCAL_REPORT_DURATION) {
				File userReportImageFile = item.getUserReportImageFile();
				if ((userReportImageFile != null) && userReportImageFile.exists()) {
					userReportImageFile.delete();
				}
				out.remove(item);
			}
		}
		return out;
	}

	private void setAllSolvotiaReports(ArrayList<SolvotiaReport> allReports) {
		String json = gson.toJson(allReports);
		prefsSolvotiaReports.edit().putString(PREF_KEY_CROWD_SOLVOTIA_REPORTS, json).apply();
	}

	/**
	 * Returns the raw stored JSON without pruning, or null when nothing is stored.
	 */
	public String getAllOwnUserReportsJson() {
		return prefsUserReports.getString(PREF_KEY_CROWD_USER_REPORTS, null);
	}

	/**
	 * Copies the stored set before changing it, because SharedPreferences does not allow modifying
	 * the set returned by getStringSet. Ids are kept as decimal strings.
	 */
	public void setLikedReport(long id, boolean liked) {
		Set<String> likedReports = new HashSet<>(prefsUserReports.getStringSet(PREF_KEY_CROWD_LIKED_REPORTS, new HashSet<>()));
		if (liked) {
			likedReports.add(String.valueOf(id));
		} else {
			likedReports.remove(String.valueOf(id));
		}
		prefsUserReports.edit().putStringSet(PREF_KEY_CROWD_LIKED_REPORTS, likedReports).apply();
	}

	/**
	 * Replaces, rather than adds to, any earlier change recorded for the same id, then writes the
	 * whole map back as JSON.
	 */
	public void setLikeCountChange(long id, int countChange) {
		HashMap<Long, Integer> currentChanges = getLikeCountChanges();
		currentChanges.put(id, countChange);
		Type type = new TypeToken<HashMap<Long, Integer>>() {
		}.getType();
		String json = gson.toJson(currentChanges, type);
		prefsUserReports.edit().putString(PREF_KEY_CROWD_REPORT_LIKE_COUNT_CHANGE, json).apply();

	}

	public void resetLikeCountChanges() {
		prefsUserReports.edit().remove(PREF_KEY_CROWD_REPORT_LIKE_COUNT_CHANGE).apply();
	}

	/**
	 * Returns an empty map when nothing is stored. Otherwise Gson turns the JSON object keys back
	 * into Long keys.
	 */
	public HashMap<Long, Integer> getLikeCountChanges() {
		String currentChanges = prefsUserReports.getString(PREF_KEY_CROWD_REPORT_LIKE_COUNT_CHANGE, null);
		if (currentChanges == null) {
			return new HashMap<>();
		}
		Type type = new TypeToken<HashMap<Long, Integer>>() {
		}.getType();
		return gson.fromJson(currentChanges, type);
	}

	public boolean hasLikedReport(long id) {
		Set<String> likedReports = new HashSet<>(prefsUserReports.getStringSet(PREF_KEY_CROWD_LIKED_REPORTS, new HashSet<>()));
		return likedReports.contains(String.valueOf(id));
	}

	public void addUserReportReport(UserReportAction userReportToReport) {
		addUserReportAction(userReportToReport, UserReportActionType.REPORT);
	}

	public void addUserReportDeletion(UserReportAction userReportToDelete) {
		addUserReportAction(userReportToDelete, UserReportActionType.DELETE);
	}

	public ArrayList<UserReportAction> getAllUserReportReports() {
		return getAllUserReportActions(UserReportActionType.REPORT);
	}

	public ArrayList<UserReportAction> getAllUserReportDeletions() {
		return getAllUserReportActions(UserReportActionType.DELETE);
	}

	/**
	 * Reads the pruned list for the type, appends the action and stores it under that type's key.
	 * This also saves the pruning.
	 */
	private void addUserReportAction(UserReportAction userReportToReport, UserReportActionType type) {
		ArrayList<UserReportAction> reports = getAllUserReportActions(type);
		reports.add(userReportToReport);
		String json = gson.toJson(reports);
		prefsUserReports.edit().putString(type.prefStorageKey, json).apply();
	}

	/**
	 * Drops actions whose report timestamp is more than 365 days old. Each action type keeps its
	 * own list.
	 */
	private ArrayList<UserReportAction> getAllUserReportActions(UserReportActionType type) {
		String json = prefsUserReports.getString(type.prefStorageKey, null);
		if (json == null) {
			return new ArrayList<>();
		}
		Type listType = new TypeToken<ArrayList<UserReportAction>>() {
		}.getType();
		ArrayList<UserReportAction> out = gson.fromJson(json, listType);
		for (int i = out.size() - 1; i >= 0; i--) {
			UserReportAction item = out.get(i);
			if ((System.currentTimeMillis() - item.getReportTimestamp()) > TimeUnit.DAYS.toMillis(365)) {
				out.remove(item);
			}
		}
		return out;
	}

	public void setWeatherOnSiteEnabled(boolean enabled) {
		prefsSM.edit().putBoolean(PREF_KEY_WEATHER_ON_SITE_ENABLED, enabled).apply();
	}

	public List<WeatherStation> getWeatherStationFavorites(MetadataDatabase metadata) {
		return favoriteStorage.getWeatherStationFavorites(metadata);
	}

	public boolean isWeatherOnSiteEnabled() {
		return prefsSM.getBoolean(PREF_KEY_WEATHER_ON_SITE_ENABLED, true);
	}

	public void addWeatherStationFavorite(String weatherstationId) {
		favoriteStorage.addWeatherStationFavorite(weatherstationId);
	}

	public void removeWeatherStationFavorite(String weatherstationId) {
		favoriteStorage.removeWeatherStationFavorite(weatherstationId);
	}

	/**
	 * Clears the label cache after the move. Unlike add and remove, no config change is stamped.
	 */
	public void moveFavorite(Favorite fav, final int oldIndex, final int targetIndex) {
		favoriteStorage.moveFavorite(fav, oldIndex, targetIndex);
		MapOverlayFactory.clearCityOverlayLabelCache();
	}

	public void moveWeatherStationFavorite(String weatherStationId, final int oldIndex, final int targetIndex) {
		favoriteStorage.moveWeatherStationFavorite(weatherStationId, oldIndex, targetIndex);
	}

	/**
	 * Checks for a stored value without generating one, unlike getStoreReviewValue.
	 */
	public boolean hasStoreReviewValue() {
		return prefsSM.contains(PREF_KEY_STORE_REVIEW_VALUE);
	}

	/**
	 * The first call draws a float in [0, 1) and stores it with commit, which writes
	 * synchronously, so every later call returns the same value.
	 */
	public float getStoreReviewValue() {
		if (!prefsSM.contains(PREF_KEY_STORE_REVIEW_VALUE)) {
			float generatedValue = new Random().nextFloat();
			prefsSM.edit().putFloat(PREF_KEY_STORE_REVIEW_VALUE, generatedValue).commit();
			return generatedValue;
		}
		return prefsSM.getFloat(PREF_KEY_STORE_REVIEW_VALUE, 0.0f);
	}

	public void setStoreReviewRounds(Map<String, StoreReviewRound> storeReviewRounds) {
		prefsSM.edit().putString(PREF_KEY_STORE_REVIEW_ROUNDS, gson.toJson(storeReviewRounds)).apply();
	}

	/**
	 * A missing key parses "{}" to an empty map. Any parse failure returns Collections.emptyMap(),
	 * which throws if a caller tries to modify it.
	 */
	public Map<String, StoreReviewRound> getStoreReviewRounds() {
		try {
			Type type = new TypeToken<Map<String, StoreReviewRound>>() {
			}.getType();
			return gson.fromJson(prefsSM.getString(PREF_KEY_STORE_REVIEW_ROUNDS, "{}"), type);
		} catch (Exception e) {
			return Collections.emptyMap();
		}
	}

	public boolean isUpdateOnboardingCompleted() {
		return prefsOnboarding.getBoolean(PREFS_KEY_UPDATE_COMPLETED, false);
	}

	public boolean isOnboardingCompleted() {
		return prefsOnboarding.getBoolean(PREFS_KEY_COMPLETED, false);
	}

	public void setUpdateOnboardingCompleted(boolean isCompleted) {
		prefsOnboarding.edit().putBoolean(PREFS_KEY_UPDATE_COMPLETED, isCompleted).apply();
	}

	public void setOnboardingCompleted(boolean isCompleted) {
		prefsOnboarding.edit().putBoolean(PREFS_KEY_COMPLETED, isCompleted).apply();
	}

	public void setUsedWindUnit(WindUnit currentUnit) {
		prefsSM.edit().putString(PREF_KEY_USED_WIND_UNIT, currentUnit.name()).apply();
	}

	/**
	 * When the key is absent or holds a name that is not a WindUnit constant, valueOf throws. The
	 * legacy km/h flag then picks KM_PER_H or KNOTEN, and that choice is saved so later calls
	 * succeed directly.
	 */
	public WindUnit getUsedWindUnit() {
		final String name = prefsSM.getString(PREF_KEY_USED_WIND_UNIT, "");
		try {
			return WindUnit.valueOf(name);
		} catch (IllegalArgumentException e) {
			final WindUnit newUnit = isUserUsesKmh() ? WindUnit.KM_PER_H : WindUnit.KNOTEN;
			setUsedWindUnit(newUnit);
			return newUnit;
		}
	}

	private boolean isUserUsesKmh() {
		return prefsSM.getBoolean(PREF_KEY_USER_USES_KMH, true);
	}

	public void setBatteryOptimizationOpened(boolean opened) {
		prefsSM.edit().putBoolean(PREF_KEY_BATTERY_OPTIMIZATION_OPENED, opened).apply();
	}

	public boolean wasBatteryOptimizationOpened() {
		return prefsSM.getBoolean(PREF_KEY_BATTERY_OPTIMIZATION_OPENED, false);
	}

	public void setAppTheme(AppTheme appTheme) {
		prefsSM.edit().putString(PREF_KEY_APP_THEME, appTheme.name()).apply();
	}

	/**
	 * A stored name that is not an AppTheme constant is replaced with SYSTEM, which is saved and
	 * returned.
	 */
	public AppTheme getAppTheme() {
		try {
			return AppTheme.valueOf(prefsSM.getString(PREF_KEY_APP_THEME, AppTheme.SYSTEM.name()));
		} catch (IllegalArgumentException e) {
			AppTheme defaultTheme = AppTheme.SYSTEM;
			setAppTheme(defaultTheme);
			return defaultTheme;
		}
	}

	/**
	 * Stores the type only when the key maps to something other than NORMAL, and returns whether
	 * it did. A NORMAL result leaves any earlier stored type in place.
	 */
	public boolean storeUserType(String secretKey) {
		UserType userType = UserType.fromSecretKeyString(secretKey);
		if (userType != UserType.NORMAL) {
			prefsSM.edit().putString(PREF_KEY_USER_TYPE, userType.name()).apply();
			return true;
		}
		return false;
	}

	/**
	 * Passes null when no type is stored. Mapping the name back to a type is left to
	 * UserType.fromNameString.
	 */
	public UserType getStoredUserType() {
		return UserType.fromNameString(prefsSM.getString(PREF_KEY_USER_TYPE, null));
	}

	public void changeUserReportWeatherLegalAccepted(boolean accepted) {
		prefsSM.edit().putBoolean(PREF_KEY_USER_REPORT_WEATHER_LEGAL, accepted).apply();
	}

	public boolean isUserReportWeatherLegalAccepted() {
		return prefsSM.getBoolean(PREF_KEY_USER_REPORT_WEATHER_LEGAL, false);
	}

	public void changeUserReportPhaenoLegalAccepted(boolean accepted) {
		prefsSM.edit().putBoolean(PREF_KEY_USER_REPORT_PHAENO_LEGAL, accepted).apply();
	}

	public boolean isUserReportPhaenoLegalAccepted() {
		return prefsSM.getBoolean(PREF_KEY_USER_REPORT_PHAENO_LEGAL, false);
	}

	public boolean isPollenProfileOnboardingCompleted() {
		return prefsOnboarding.getBoolean(PREFS_KEY_POLLEN_PROFILE_ONBOARDING_COMPLETED, false);
	}

	public void setPollenProfileOnboardingCompleted(boolean completed) {
		prefsOnboarding.edit().putBoolean(PREFS_KEY_POLLEN_PROFILE_ONBOARDING_COMPLETED, completed).apply();
	}

	/**
	 * Reads the settings once and returns true if any of the four pollen flags is on.
	 */
	public boolean isAnyPollenSettingEnabled() {
		PollenSettings pollenSettings = getPollenSettings();
		return pollenSettings.getHaselEnabled() ||
				pollenSettings.getErleEnabled() ||
				pollenSettings.getBirkeEnabled() ||
				pollenSettings.getGraeserEnabled();
	}

	public boolean isPushRegisteredForBinnensee(long binnenseeId) {
		return favoriteStorage.isPushRegisteredForBinnensee(binnenseeId);
	}

	/**
	 * Both registering and removing a lake push stamp a config change, so the next registration
	 * check sees it.
	 */
	public void setPushRegisteredForBinnensee(long binnenseeId, String pushToken) {
		favoriteStorage.setPushRegisteredForBinnensee(binnenseeId, pushToken);
		invalidateLastConfigChange();
	}

	public void removePushForBinnensee(long binnenseeId) {
		favoriteStorage.removePushForBinnensee(binnenseeId);
		invalidateLastConfigChange();
	}

	/**
	 * On a fresh install both times are 0, so this returns true. Equal times also count; for
	 * example, a change at 1000 and a registration at 1000 returns true.
	 */
	public boolean isRegisteredForCurrentConfig() {
		// registered at or after the last config change
		long lastRegisteredAtServer = prefsPush.getLong(PREF_KEY_LAST_REGISTRATION, 0);
		boolean firebaseTokenRegisteredAfterConfigChange = prefsPush.getLong(PREF_KEY_LAST_CONFIG_CHANGE, 0) <= lastRegisteredAtServer;

		return firebaseTokenRegisteredAfterConfigChange;
	}

	public boolean isFavoriteMigrationOnboardingNeeded() {
		return prefsOnboarding.getBoolean(PREF_KEY_FAVORITE_MIGRATION_NEEDED, false);
	}

	public void setFavoriteMigrationOnboardingNeeded(boolean isNeeded) {
		prefsOnboarding.edit().putBoolean(PREF_KEY_FAVORITE_MIGRATION_NEEDED, isNeeded).apply();
	}

	/**
	 * Collects every favorite's ortId and asks the metadata database whether they need migrating.
	 * If so, the onboarding flag is set before the storage migrates.
	 */
	public void checkAndExecuteFavoriteMigration(Context ctx) {
		ArrayList<Favorite> favorites = getFavorites();
		ArrayList<String> ortIds = new ArrayList<>();

		for (Favorite f : favorites) {
			ortIds.add(f.getOrt().getOrtId());
		}

		MetadataDatabase metadataDB = MetadataManager.getInstance(ctx).getDB();
		boolean migrationNeeded = metadataDB.isMigrationNeeded(ortIds);

		if (migrationNeeded) {
			setFavoriteMigrationOnboardingNeeded(true);
			favoriteStorage.migrate(metadataDB);
		}
	}

	/**
	 * Turns a File into {"path": absolutePath}, or {"path": null} for a null File, and reads it
	 * back.
	 */
	private class FileAdapter extends TypeAdapter<File> {
		@Override
		public void write(JsonWriter out, File file) throws IOException {
			out.beginObject();
			out.name("path");
			if (file == null) {
				out.nullValue();
			} else {
				out.value(file.getAbsolutePath());
			}
			out.endObject();
		}

		@Override
		public File read(JsonReader in) throws IOException {
			in.beginObject();
			String field = null;
			File file = null;
			while (in.hasNext()) {
				JsonToken peek = in.peek();
				if (peek.equals(JsonToken.NAME)) {
					field = in.nextName();
				}
				if ("path".equals(field)) {
					final String path = in.nextString();
					if (path != null) {
						file = new File(path);
					}
				}
			}
			in.endObject();
			return file;
		}
	}

	/**
	 * Links each report action type to its own key in the crowd user-report preference file.
	 */
	enum UserReportActionType {
		DELETE(PREF_KEY_CROWD_USER_REPORT_DELETIONS),
		REPORT(PREF_KEY_CROWD_USER_REPORT_REPORTS);
		String prefStorageKey;

		UserReportActionType(String s) {
			prefStorageKey = s;
		}
	}
}

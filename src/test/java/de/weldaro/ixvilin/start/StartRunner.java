package de.weldaro.ixvilin.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.result.ApiConfig;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.shared.map.WeatherStation;
import de.weldaro.ixvilin.stubserver.StubServer;
import j2.ConfigField;

/**
 * Starts the app the way Android does: the application (created by Robolectric from the
 * manifest) and its startup provider, then the manifest's launcher activity, following the activities it hands over to;
 * the stand-in server runs and the base URLs point at it. Prints the texts on screen and writes a
 * PNG of the screen. Runs only when asked for (README: the start command):
 *
 *     mvn -o -B test -Dtest=StartRunner -Dixvilin.start=true [-Dixvilin.start.onboarded=true]
 *
 * -Dixvilin.start.onboarded=true starts as after a finished onboarding; -Dixvilin.start.png=FILE
 * names the picture (default target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Assume.assumeTrue("run with -Dixvilin.start=true", Boolean.getBoolean("ixvilin.start"));
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            String base = server.baseUrl();
            for (String field : new String[]{"BASE_URL_STATIC", "BASE_URL_DYNAMIC", "CROWDSOURCING_URL", "GEO_SEARCH_URL"}) {
                ConfigField.set(field, base);
            }
            ApiConfig.setBaseUrl(base);
            ConfigField.set("INSIGHTS_URL", base + "/insights");
            // Robolectric runs no content provider: androidx.startup's runs as Android runs it at the start.
            Robolectric.setupContentProvider(InitializationProvider.class);

            if (Boolean.getBoolean("ixvilin.start.onboarded")) {
                StorageManager storage = StorageManager.getInstance(context);
                storage.setOnboardingCompleted(true);
                storage.setUpdateOnboardingCompleted(true);
                storage.setFavoriteMigrationOnboardingNeeded(false);
                storage.setPollenProfileOnboardingCompleted(true);
                // As the application does on a start after the onboarding (WarnScreens does the same).
                telmeto.FreshTracking.install(context);
                // A favourite as the favourite search stores it (FavoriteStationFragment.save): a place
                // found in the app's place database, its recommended station, the stored push config.
                MetadataDatabase db = MetadataManager.getInstance(context).getDB();
                Ort ort = db.getCommuneAutocompletion("Berlin", 1).getOrte().get(0);
                ArrayList<WeatherStation> stations = db.getWeatherStationsForCommune(ort);
                WeatherStation station = db.getRecommendedWeatherStationForCommuneId(ort.getOrtId(), stations, false);
                station = station == null ? stations.get(0) : station;
                storage.addFavorite(new Favorite(-1, ort, station.getStationId(), station.getName(), true, true),
                        storage.getPushConfig(ort));
            }

            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = launch(intent);
            // An activity that hands over (e.g. to the onboarding) finishes; the next one is shown.
            for (int i = 0; i < 5 && activity.isFinishing(); i++) {
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                activity = launch(next);
            }

            System.out.println("== screen: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            File png = new File(System.getProperty("ixvilin.start.png", "target/start-screen.png"));
            writePng(root, png);
            System.out.println("== picture: " + png.getAbsolutePath());
        } finally {
            ApiConfig.setBaseUrl(null);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The loaders answer on worker threads: let the screen fill for 10 s.
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return activity;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

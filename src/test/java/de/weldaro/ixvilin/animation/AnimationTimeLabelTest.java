package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.TheNewAnimationFragment;
import de.weldaro.ixvilin.TheNewAnimationHostFragment;
import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.Product;
import j2.ConfigField;

/**
 * The weather map animation's time label follows the time the layers show: each state the layer
 * manager reports reaches the label (it kept its first value while nothing collected the states).
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationTimeLabelTest {

    /** firstPrecipitationForecast of data/static/v16/animation_overview_de.json. */
    private static final long FIRST_FORECAST = 1797217200000L;
    private static final long ONE_HOUR_EARLIER = FIRST_FORECAST - 3600000L;

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        Field instance = StorageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void timeLabelShowsTheTimeOfEachReportedState() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            String base = server.baseUrl();
            for (String field : new String[]{"BASE_URL_STATIC", "BASE_URL_DYNAMIC", "CROWDSOURCING_URL", "GEO_SEARCH_URL"}) {
                ConfigField.set(field, base);
            }
            ApiConfig.setBaseUrl(base);
            StorageManager storage = StorageManager.getInstance(context);
            storage.setOnboardingCompleted(true);
            storage.setUpdateOnboardingCompleted(true);
            storage.setFavoriteMigrationOnboardingNeeded(false);
            storage.setPollenProfileOnboardingCompleted(true);
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context, new Configuration.Builder().build());
            }
            telmeto.FreshTracking.install(context);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            main.showProduct(Product.MAPS, true);
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            Fragment host = main.getSupportFragmentManager().findFragmentByTag(TheNewAnimationHostFragment.FRAGMENT_TAG);
            TheNewAnimationFragment animation = null;
            for (Fragment child : host.getChildFragmentManager().getFragments()) {
                if (child instanceof TheNewAnimationFragment) {
                    animation = (TheNewAnimationFragment) child;
                }
            }
            assertNotNull(animation);
            View view = animation.requireView();
            AnimationScroller scroller = view.findViewById(R.id.animationScroller);
            TextView label = view.findViewById(R.id.timeLabel);
            DateFormatter formatter = DateFormatter.getInstance();
            for (int i = 0; i < 150 && !formatter.formatTime(FIRST_FORECAST).contentEquals(label.getText()); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(formatter.formatTime(FIRST_FORECAST), label.getText().toString());

            scroller.setTime(ONE_HOUR_EARLIER);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(formatter.formatTime(ONE_HOUR_EARLIER), label.getText().toString());
        }
    }
}

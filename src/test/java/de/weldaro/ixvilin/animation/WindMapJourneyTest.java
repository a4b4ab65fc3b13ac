package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.TheNewAnimationHostFragment;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * From the wind map card, the product opens the animation preconfigured for wind, which shows
 * the wind layer (not the radar the plain maps product starts with).
 */
@RunWith(RobolectricTestRunner.class)
public class WindMapJourneyTest {

    @Test
    public void windMapProductOpensTheAnimationOnTheWindLayer() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            TheNewAnimationHostFragment host = app.open(Product.KARTEN_WIND, TheNewAnimationHostFragment.class);
            assertEquals(TheNewAnimationHostFragment.Preconfigured.WIND, host.getPreconfigured());
            String wind = app.activity.getString(R.string.animation_layer_wind);
            app.await(() -> wind.equals(String.valueOf(host.getMapFragment().getMapToolbar().getTitle())));
            assertEquals(wind, String.valueOf(host.getMapFragment().getMapToolbar().getTitle()));
        }
    }
}

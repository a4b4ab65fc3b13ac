package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.snapchat.djinni.Future;

import de.weldaro.ixvilin.TheNewAnimationFragment;
import de.weldaro.ixvilin.TheNewAnimationHostFragment;
import de.weldaro.ixvilin.map.LocalDataProvider;
import de.weldaro.ixvilin.shared.map.LayerManagerCallbackInterface;
import de.weldaro.ixvilin.shared.map.LayerManagerStandIn;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * The weather map animation's pressure layer: when the layer manager asks the animation for the isobars of a type, the
 * overview's isobars file comes from the static server as the layer's data; a type without an
 * isobars file still gets its answer, with no layer.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationIsobarsTest {

    @Test
    public void isobarsOfTheOverviewBecomeTheLayerAndAnUnknownTypeGetsNone() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            TheNewAnimationHostFragment host = app.open(Product.MAPS, TheNewAnimationHostFragment.class);
            TheNewAnimationFragment animation = WarnScreens.child(host, TheNewAnimationFragment.class);
            app.await(() -> read(animation, "overviewModel") != null);
            LayerManagerCallbackInterface callbacks = ((LayerManagerStandIn) read(animation, "layerManager")).getManagerCallback();

            Future<?> isobars = callbacks.getVectorLayerLocalDataProviderForType("DRUCK");
            app.await(isobars::isReady);
            assertTrue(String.valueOf(isobars.get()), isobars.get() instanceof LocalDataProvider);

            Future<?> none = callbacks.getVectorLayerLocalDataProviderForType("WIND");
            app.await(none::isReady);
            assertNull(none.get());
        }
    }

    private static Object read(TheNewAnimationFragment animation, String name) {
        try {
            Field field = TheNewAnimationFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(animation);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

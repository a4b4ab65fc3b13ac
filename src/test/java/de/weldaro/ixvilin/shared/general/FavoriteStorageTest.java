package de.weldaro.ixvilin.shared.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.weldaro.ixvilin.shared.map.Ort;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;

public class FavoriteStorageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final Ort OFFENBACH = new Ort("806413000", "Offenbach am Main", "Kreisfreie Stadt Offenbach am Main",
            50.1006f, 8.7665f, 0f, 0f, "806413000", true);

    @Test
    public void storedFavoriteAndItsPushConfigAreReadBackAfterReopening() throws Exception {
        String path = new File(folder.getRoot(), "storagemanager.db").getAbsolutePath();
        FavoriteStorage storage = FavoriteStorage.openWithPath(path);
        ArrayList<WarningSubscription> config = storage.defaultPushConfig(OFFENBACH);
        config.remove(0);
        int id = storage.addFavorite(new Favorite(0, OFFENBACH, "10641", "Offenbach-Wetterpark", false, true), config);
        storage.setFavoriteWantsPollen(id, true);

        FavoriteStorage reopened = FavoriteStorage.openWithPath(path);
        ArrayList<Favorite> favorites = reopened.getFavorites();
        assertEquals(1, favorites.size());
        assertEquals(id, favorites.get(0).getId());
        assertEquals("10641", favorites.get(0).getWeatherstationId());
        assertEquals(true, reopened.getFavoriteWantsPollen(id));
        assertEquals(config, reopened.getPushConfig(OFFENBACH));

        // only the enabled warning kinds are registered (weather: types 1-9 here, no flood 10 or
        // storm surge 12); pollen needs the full version
        PushRegistration registration = reopened.getPushRegistration("token", "device", "android",
                true, false, false, false, false, false, "DE");
        assertEquals(9, registration.getSubscription().size());
        assertNull(registration.getPollenSubscription());

        // a type at the level above its last slider item is switched off
        ArrayList<WarningSubscription> off = new ArrayList<>();
        off.add(new WarningSubscription(4, 2, "", true, null, 0f, 0f, null));
        assertFalse(reopened.hasActivatedWarnings(off));
        off.add(new WarningSubscription(4, 1, "", true, null, 0f, 0f, null));
        assertTrue(reopened.hasActivatedWarnings(off));

        reopened.removeFavorite(favorites.get(0));
        assertFalse(FavoriteStorage.openWithPath(path).hasSubscriptions(true));
    }
}

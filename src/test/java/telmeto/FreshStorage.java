package telmeto;

import java.lang.reflect.Field;

import de.weldaro.ixvilin.db.StorageManager;

/**
 * Drops the app's settings store after a test. StorageManager is a process singleton that outlives
 * each test's application: the next test then opens a fresh one on its own preferences (and its
 * application doesn't take the analytics as already started).
 */
public final class FreshStorage {

    private FreshStorage() {
    }

    public static void drop() throws Exception {
        Field instance = StorageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}

package telmeto;

import android.content.Context;

import java.lang.reflect.Field;

import app.insights.storage.EventStorage;
import de.weldaro.ixvilin.insights.Insights;

/**
 * A fresh tracker for a test's application, as DwdApplication sets it up at a process start. The
 * tracker and its event store are process singletons: kept from an earlier test, the store would
 * load its own file again on each new start and double its events.
 */
public final class FreshTracking {

    private FreshTracking() {
    }

    public static void install(Context context) throws Exception {
        reset(TelmeTo.class, "instance", null);
        reset(EventStorage.class, "instance", null);
        reset(Insights.class, "initialized", false);
        Insights.INSTANCE.installIfAllowed(context);
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

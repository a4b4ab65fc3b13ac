package de.weldaro.ixvilin.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.util.function.Predicate;

import app.loader.CachedFileLoader;
import de.weldaro.ixvilin.shared.map.Ort;

/**
 * Test support: a widget placed on the (Robolectric) home screen, updated through its provider's
 * APPWIDGET_UPDATE broadcast, and the view its RemoteViews were applied to.
 */
final class WidgetRun {

    /** Berlin as the metadata database and the stand-in server know it (commune 811000000, station 10382). */
    static final Ort BERLIN = new Ort("811000000", "Berlin", "Berlin", 52.52f, 13.405f, 0f, 0f, "811000000", true);
    static final Ort HAMBURG = new Ort("802000000", "Hamburg", "Hamburg", 53.5511f, 9.9937f, 0f, 0f, "802000000", true);

    private static int placed;

    private WidgetRun() {
    }

    /** Places a widget of the provider, sized as a launcher reports a large one (portrait: min width, max height). */
    static int place(Context context, Class<? extends AppWidgetProvider> provider, int widthDp, int heightDp) {
        CachedFileLoader.setCacheDir(context.getCacheDir()); // as DwdApplication does at the start
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // WidgetStorage is one instance a process and keeps what earlier tests stored: each test
        // takes a widget id of its own (placing a widget refreshes every placed one).
        int[] ids = shadowOf(manager).createWidgets(provider, de.weldaro.ixvilin.R.layout.appwidget_setup, ++placed);
        int id = ids[ids.length - 1];
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);
        manager.updateAppWidgetOptions(id, options);
        return id;
    }

    /** The launcher's update broadcast to the provider; returns the widget's view once it shows what the test waits for. */
    static View update(Context context, AppWidgetProvider provider, int id, Predicate<View> shown) throws InterruptedException {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
        provider.onReceive(context, update);
        return await(context, id, shown);
    }

    /** Runs the main looper until the widget's view shows what the test waits for (at most 3 s). */
    static View await(Context context, int id, Predicate<View> shown) throws InterruptedException {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = shadowOf(manager).getViewFor(id);
            if (view != null && shown.test(view)) return view;
            Thread.sleep(20);
        }
        return shadowOf(manager).getViewFor(id);
    }
}

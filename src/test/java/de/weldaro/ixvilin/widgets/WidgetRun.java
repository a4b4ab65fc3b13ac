package de.weldaro.ixvilin.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

import app.loader.CachedFileLoader;
import app.measurements.ui.StationSearchJourneyTest;
import app.station.FavoriteStationFragment;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.warnings.WarnScreens;
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService;

/**
 * Test support: a widget placed on the (Robolectric) home screen, updated through its provider's
 * APPWIDGET_UPDATE broadcast, and the view its RemoteViews were applied to.
 */
final class WidgetRun {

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

    /**
     * The widget's setup screen as a launcher starts it: the provider's receiver in the manifest,
     * its appwidget-provider info (res/xml) and the configure activity named there.
     */
    static <A extends FragmentActivity> ActivityController<A> configure(Context context, Class<? extends AppWidgetProvider> provider, int id) throws Exception {
        ActivityInfo receiver = context.getPackageManager().getReceiverInfo(new ComponentName(context, provider), PackageManager.GET_META_DATA);
        XmlResourceParser info = context.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (info.next() != XmlPullParser.START_TAG) {
        }
        String activity = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(context, activity)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        @SuppressWarnings("unchecked")
        Class<A> type = (Class<A>) Class.forName(activity);
        return Robolectric.buildActivity(type, configure).setup();
    }

    /** Berlin as the app's metadata database holds it (warn cell 811000000; the server's station 10382). */
    static Ort berlin(Context context) {
        return MetadataManager.getInstance(context).getDB().getCommune("811000000");
    }

    /**
     * Picks a place as a user does: {@link #search}, and where that opened the place's station
     * page (FavoriteSearchFragment's widget modes), its save hands place and station to the setup.
     */
    static void pick(FragmentActivity setup, int placeView, String place) throws InterruptedException {
        Fragment station = search(setup, placeView, place);
        if (station != null) {
            station.requireView().findViewById(de.weldaro.ixvilin.R.id.fav_save_button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the setup's place, types the name but its last letter into the app's place search and
     * taps the place's row; returns the station page it opened, if any.
     */
    static Fragment search(FragmentActivity setup, int placeView, String place) throws InterruptedException {
        StationSearchJourneyTest.wakeCompose();
        setup.findViewById(placeView).performClick();
        View screen = setup.getWindow().getDecorView();
        StationSearchJourneyTest.type(screen, place.substring(0, place.length() - 1));
        StationSearchJourneyTest.click(StationSearchJourneyTest.await(() -> StationSearchJourneyTest.clickable(screen, place)));
        return setup.getSupportFragmentManager().findFragmentByTag(FavoriteStationFragment.TAG);
    }

    /**
     * The setup heads its transparency slider's value caption and its click-action spinner as the
     * warning widget's setup does: a shown heading right above each.
     */
    static void assertHeadings(Activity setup, int sliderValue, int clickAction) {
        int[][] headed = {{sliderValue, de.weldaro.ixvilin.R.string.widget_setup_transparency}, {clickAction, de.weldaro.ixvilin.R.string.widget_setup_click_action}};
        for (int[] h : headed) {
            View control = setup.findViewById(h[0]);
            ViewGroup parent = (ViewGroup) control.getParent();
            View above = parent.getChildAt(parent.indexOfChild(control) - 1);
            if (!above.isShown() || !WarnScreens.showsText(above, setup.getString(h[1]))) throw new AssertionError("no heading above " + setup.getResources().getResourceEntryName(h[0]));
        }
    }

    /**
     * Picks the setup's click action by taps: the spinner scrolled to and tapped (again, as a user
     * would, while a preview still loading moves it off screen, which closes its list), then the item
     * of its list that reads the action's name.
     */
    static void pickClickAction(Activity setup, int spinnerId, int item, int name) throws InterruptedException {
        View spinner = setup.findViewById(spinnerId);
        android.widget.ListView actions = null;
        for (int i = 0; i < 50 && actions == null; i++, Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            spinner.requestRectangleOnScreen(new android.graphics.Rect(0, 0, spinner.getWidth(), spinner.getHeight()), true);
            spinner.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            actions = (android.widget.ListView) shadowOf(setup.getApplication()).getLatestPopupWindow().getContentView();
        }
        if (!setup.getString(name).equals(actions.getAdapter().getItem(item))) throw new AssertionError("no " + setup.getString(name) + " at " + item);
        actions.performItemClick(null, item, item);
    }

    /** Taps the widget's view that takes its clicks and starts the app with the intent the tap sends. */
    static WarnScreens open(View widget, int clicked) throws Exception {
        widget.findViewById(clicked).performClick();
        return new WarnScreens(shadowOf((android.app.Application) widget.getContext().getApplicationContext()).getNextStartedActivity());
    }

    /** Runs the main looper until the setup screen shows its finish button (its preview is loaded), then taps it. */
    static void finish(Activity setup, int buttonId) throws InterruptedException {
        preview(setup, buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the setup screen shows its finish button (its preview is loaded); returns the button. */
    static View preview(Activity setup, int buttonId) throws InterruptedException {
        View button = setup.findViewById(buttonId);
        for (int i = 0; i < 500 && button.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (button.getVisibility() != View.VISIBLE) throw new AssertionError("no preview: the finish button stays hidden");
        return button;
    }

    /**
     * The widget's repeating refresh job, run as the job scheduler runs it; true once it finished
     * without asking to run again (its load came back from the server).
     */
    static boolean refreshedByItsJob(Context context, int id) throws InterruptedException {
        WidgetRefreshService job = runRefreshJob(context, id);
        for (int i = 0; i < 500 && !shadowOf(job).getIsJobFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(job).getIsJobFinished() && !shadowOf(job).getIsRescheduleNeeded();
    }

    /** The widget's repeating refresh job, run as the job scheduler runs it; returns the service (jobFinished is recorded on its shadow). */
    static WidgetRefreshService runRefreshJob(Context context, int id) {
        JobInfo job = null;
        for (JobInfo pending : context.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (pending.getService().getClassName().equals(WidgetRefreshService.class.getName())
                    && pending.getExtras().getInt("widgetid", -1) == id) {
                job = pending;
            }
        }
        if (job == null) throw new AssertionError("no refresh job scheduled for widget " + id);
        WidgetRefreshService service = Robolectric.buildService(WidgetRefreshService.class).create().get();
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null));
        return service;
    }

    /** Runs the main looper until the widget's view shows what the test waits for (at most 10 s). */
    static View await(Context context, int id, Predicate<View> shown) throws InterruptedException {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = shadowOf(manager).getViewFor(id);
            if (view != null && shown.test(view)) return view;
            Thread.sleep(20);
        }
        return shadowOf(manager).getViewFor(id);
    }
}

/*
 * Registers the device's Firebase Cloud Messaging token with the backend and reports the outcome.
 * A token is either fetched from FirebaseMessaging or handed in. In both cases a
 * RegistrationSuccessListener is attached on the single-thread registrationExecutor, so
 * handleRegistrationResult and its blocking RegistrationLoader call run off the UI thread, one at
 * a time. Results come back to the main thread through mainHandler: onSuccess runs after a
 * registration or a skipped one. A failure goes to the Consumer if one was given, otherwise to
 * showOptInDialogIfNeeded, whose confirm button calls registerPush with force set. Failures are
 * captured in Sentry at warning level.
 */
package de.weldaro.ixvilin.net.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import loader.RegistrationLoader;

import app.result.ApiConfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.PushRegistration;
import de.weldaro.ixvilin.util.BillingManager;

import http.HttpException;

import request.RegistrationRequest;

import androidx.core.util.Consumer;

import com.google.firebase.FirebaseApp;
import io.sentry.SentryLevel;
import io.sentry.Sentry;
import io.sentry.IScope;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class PushManager {

    // Handler für UI Thread
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Single background thread shared by all registrations
    private static final ExecutorService registrationExecutor = Executors.newSingleThreadExecutor();

    /**
     * Always forces registration; r runs on the main thread after success, and e receives the
     * exception on failure.
     */
    public static void registerPushWithCallbacks(Context context, Runnable r, Consumer<Exception> e) {
        fetchTokenAndRegister(context, true, r, e);
    }

    /**
     * With no callbacks, a failed attempt leads to the opt-in dialog instead of an error callback.
     */
    public static void registerPush(Context context, boolean forceRegister) {
        fetchTokenAndRegister(context, forceRegister, null, null);
    }

    /**
     * The fetch and the registration run on a shared single-thread executor, so the blocking network
     * load stays off the UI thread.
     */
    public static void fetchTokenAndRegister(
            Context context,
            boolean forceRegister,
            Runnable r,
            Consumer<Exception> e
    ) {

        // A build without a Firebase configuration (no google-services values, so no FirebaseApp)
        // has no push token to fetch: registration is skipped and reported as failed.
        if (FirebaseApp.getApps(context).isEmpty()) {
            Log.w("PushManager", "no Firebase configuration, push registration skipped");
            if (e != null) {
                e.accept(new IllegalStateException("Firebase is not configured"));
            }
            return;
        }
        // The shared executor is reused for every call.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(registrationExecutor, new RegistrationSuccessListener(
                        context,
                        e,
                        forceRegister,
                        r
                ));
    }

    /**
     * Registers the token FCM has just handed over (MessagingService.onNewToken), on the same
     * single-thread executor path as a fetched one.
     */
    public static void registerToken(Context context, String token, boolean forceRegister) {
        // Tasks.forResult gives an already completed, successful task, but the listener is still
        // dispatched to the executor, so the blocking registration runs off the caller's thread
        // and in line with fetches.
        Tasks.forResult(token)
                .addOnCompleteListener(registrationExecutor, new RegistrationSuccessListener(
                        context,
                        null,
                        forceRegister,
                        null
                ));
    }

    public static void reportTokenWarning(IScope sentryScope) {
        sentryScope.setLevel(SentryLevel.WARNING);
    }

    public static void acceptException(Consumer callback, Exception exception) {
        callback.accept(exception);
    }

    /**
     * Runs on the registration executor and ends in one of three ways: the token fetch failed,
     * registration was skipped as unnecessary, or the backend load succeeded or failed.
     */
    public static void handleRegistrationResult(
            Context context,
            Consumer callback,
            boolean override,
            Runnable onSuccess,
            Task tokenTask
    ) {
        final StorageManager sm = StorageManager.getInstance(context);
        //Token holen und prüfen ob überhaupt angefragt
        if (!tokenTask.isSuccessful() || tokenTask.getResult() == null) {
            // getException is null when the task succeeded with a null token, so the message
            // branch reports that case and the callback may receive null.
            Exception err = tokenTask.getException();
            if (err != null) {
                Sentry.captureException(err, new SentryTokenWarningCallback());
            } else {
                Sentry.captureMessage("Firebase token could not be fetched", SentryLevel.WARNING);
            }
            if (callback != null) {
                mainHandler.post(new RegistrationFailureRunnable(callback, err));
            } else {
                // Without a callback the user is offered the opt-in dialog instead.
                showOptInDialogIfNeeded(context);
            }
            return;
        }

        String pushToken = (String) tokenTask.getResult();
        //Prüfung ob Registrierung notwendig oder aktualisiert werden soll
        if (!override && !sm.shouldReregister(pushToken)) {
            // Only when the call is not forced and the stored state does not ask for
            // reregistration; the skip is reported like a success.
            Log.i("PushManager", "skipped push registration");
            mainHandler.post(onSuccess);
            return;
        }
        // Schalter
        PushRegistration registration = sm.getPushRegistration(
                pushToken,
                sm.isWeatherPushEnabled(),
                sm.isHochwasserPushEnabled(),
                sm.isSturmflutPushEnabled(),
                sm.isWarnvideoPushEnabled(),
                sm.isPhaenoReminderPushEnabled(),
                !BillingManager.getInstance(context).needsPurchase(),
                context.getString(R.string.app_language).toUpperCase());
        //Anfrage
        RegistrationRequest regRequest = new RegistrationRequest(
                ApiConfig.getBaseUrl(),
                registration);

        // The breadcrumbs describe the request and are cleared on both outcomes, so they attach
        // only to the failure capture, which is taken before the clear.
        Sentry.addBreadcrumb(ApiConfig.getBaseUrl());
        Sentry.addBreadcrumb(describeRegistration(registration));
        Exception err;
        try {
            // A blocking network call; the executor thread keeps it off the UI thread.
            new RegistrationLoader(regRequest).load();

            // The token is recorded only after the load returns without an exception.
            sm.updateLastRegistered(pushToken);
            Log.i("PushManager", "updated push registration");
            if (onSuccess != null) {
                mainHandler.post(onSuccess);
            }
            Sentry.clearBreadcrumbs();
            return;
        } catch (IOException e) {
            err = e;
        } catch (HttpException e) {
            err = e;
        }
        // The scope callback lowers this capture to warning level.
        Sentry.captureException(err, new SentryRegistrationWarningCallback());
        Sentry.clearBreadcrumbs();
        // Records null as the last registered token after a failed load.
        sm.updateLastRegistered(null);
        if (callback != null) {
            mainHandler.post(new ExceptionAcceptRunnable(callback, err));
        } else {
            showOptInDialogIfNeeded(context);
        }
    }

    public static void reportRegistrationWarning(IScope sentryScope) {
        sentryScope.setLevel(SentryLevel.WARNING);
    }

    /**
     * Builds the breadcrumb text from the registration's getters.
     */
    private static String describeRegistration(PushRegistration registration) {
        return "PushRegistration(type=" + registration.getType()
                + ", subscription=" + registration.getSubscription()
                + ", pushGroups=" + registration.getPushGroups()
                + ", pushVideos=" + registration.getPushVideos()
                + ", pushPhaenoReminder=" + registration.getPushPhaenoReminder()
                + ", language=" + registration.getLanguage()
                + ")";
    }

    //Dialog
    private static void showOptInDialogIfNeeded(Context context) {
        StorageManager sm = StorageManager.getInstance(context);
        // Play Services muss installiert sein
        boolean available = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
        // ODER bereits registriert
        boolean regist = sm.isRegisteredForCurrentConfig();
        //Nicht available oder bereits registriert ODER (v.a) kein activity Fenster
        if (!available || regist || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            // The instanceof test comes before the cast and the isFinishing call, so a
            // non-Activity context returns here without a ClassCastException.
            return;
        }

        ((Activity) context).runOnUiThread(new RegistrationDialogRunnable(context));
    }

    public static void showRegistrationDialog(Context context) {
        // The positive button starts a forced registration; the negative button has no listener
        // and only dismisses.
        Dialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.push_dialog_title)//Header
                .setMessage(R.string.push_dialog_body)//Body
                .setPositiveButton(R.string.push_dialog_confirm, new RegistrationDialogClickListener(context))//OK dann register
                .setNegativeButton(R.string.popup_cancel, null)//NO dann skip
                .create();// erzeuge dialog

        // Only outside touches are blocked; the back button can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();//Anzeigen
    }

    public static void onDialogConfirm(Context context, DialogInterface dialog, int which) {
        // The dialog and button index are ignored; confirming always forces a new registration.
        registerPush(context, true);
    }

    public static void notifyFailure(Consumer callback, Exception exception) {
        callback.accept(exception);
    }
}

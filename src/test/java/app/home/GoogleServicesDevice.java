package app.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import de.weldaro.ixvilin.net.push.MessagingService;

/**
 * A device with Google Play services, as far as the app asks (tests using it declare
 * {@code @Config(shadows = GoogleServicesDevice.PlayServicesPresent.class)}): the availability check
 * answers SUCCESS, and Firebase Messaging is configured with its real components, its token coming
 * from the test: {@link #newToken} hands it over as Google services do, through the app's
 * {@code MessagingService.onNewToken}. close() drops the Firebase app again.
 */
public final class GoogleServicesDevice implements AutoCloseable {

    private static volatile String token;
    private static volatile TaskCompletionSource<String> held;

    public GoogleServicesDevice() {
        Context context = ApplicationProvider.getApplicationContext();
        Bundle registrars = new Bundle();
        for (String registrar : new String[] {"com.google.firebase.messaging.FirebaseMessagingRegistrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar", TokenSource.class.getName()}) {
            registrars.putString("com.google.firebase.components:" + registrar, ComponentRegistrar.class.getName());
        }
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = context.getPackageName();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.metaData = registrars;
        discovery.applicationInfo = context.getApplicationInfo();
        Shadows.shadowOf(context.getPackageManager()).addOrUpdateService(discovery);
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:204512393701:android:5e1a2b3c4d5e6f70")
                .setApiKey("AIzaSyTestKeyForTheStandInServer000000")
                .setProjectId("ixvilin-test")
                .setGcmSenderId("204512393701")
                .build());
    }

    /** Google services hand the app a new token: the app's messaging service is told of it. */
    public void newToken(String newToken) {
        token = newToken;
        Robolectric.setupService(MessagingService.class).onNewToken(newToken);
    }

    /** Google services take their time with the token Firebase Messaging asks for, until the test sets it. */
    public TaskCompletionSource<String> holdToken() {
        return held = new TaskCompletionSource<>();
    }

    @Override
    public void close() {
        token = null;
        held = null;
        FirebaseApp.clearInstancesForTest();
    }

    /** Play services installed and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The instance-id token source Google services provide to Firebase Messaging on a device. */
    public static class TokenSource implements ComponentRegistrar, FirebaseInstanceIdInternal {
        @Override
        public List<Component<?>> getComponents() {
            return Collections.singletonList(Component.of(this, FirebaseInstanceIdInternal.class));
        }

        @Override
        public String getId() {
            return "test-installation";
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public Task<String> getTokenTask() {
            if (held != null) return held.getTask();
            String current = token;
            return current != null ? Tasks.forResult(current)
                    : Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
        }

        @Override
        public void deleteToken(String senderId, String scope) {
            token = null;
        }

        @Override
        public void addNewTokenListener(NewTokenListener listener) {
        }
    }
}

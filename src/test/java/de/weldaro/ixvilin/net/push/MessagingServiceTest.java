package de.weldaro.ixvilin.net.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;

import de.weldaro.ixvilin.base.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J46: a warning push becomes a notification whose tap opens the app on the warned place. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    private static RemoteMessage message(Map<String, String> data) {
        return new RemoteMessage.Builder("push@fcm.example").setData(data).build();
    }

    private static List<Notification> notifications() {
        Context context = ApplicationProvider.getApplicationContext();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void warningPushShowsNotificationThatOpensThePlace() {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("msg", "Amtliche WARNUNG vor STURMBÖEN");
        data.put("warnType", "1");
        data.put("warnLevel", "2");
        data.put("name", "Berlin - Mitte");
        data.put("point", "13.4053|52.5175");

        service.onMessageReceived(message(data));

        List<Notification> shown = notifications();
        assertFalse(shown.isEmpty());
        Notification notification = shown.get(0);
        assertEquals("channel_push", notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ACTION_SHOW_LAUNCHER", tap.getAction());
        assertEquals("13.4053|52.5175", tap.getStringExtra("INTENT_EXTRA_POINT"));
        assertEquals(1, tap.getIntExtra("INTENT_EXTRA_WARN_TYPE", -1));
    }

    @Test
    public void pushWithUnknownWarnTypeIsDropped() {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("msg", "?");
        data.put("warnType", "99");

        service.onMessageReceived(message(data));

        assertTrue(notifications().isEmpty());
    }
}

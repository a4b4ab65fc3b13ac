/*
 * Handles incoming GCM intents on a worker thread. It reads the message type and logs send errors
 * and deleted-message notices. For regular messages it sends the intent to the GPS push, GPS
 * refresh or general push handler. Every path ends by completing the wakeful intent.
 */
package de.weldaro.ixvilin.net.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.weldaro.ixvilin.gpspush.GpsPushHandler;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Intents without extras skip all handling but still reach the completion call at the end.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle

            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.e("GCM", extras.toString());

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.e("GCM", extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.i("GCM", "Received: " + extras.toString());
                // The checks run in order, so a message that passes the GPS push test is never
                // tested as a refresh. Anything that matches neither goes to the general handler.
                if (GpsPushHandler.isGpsPushMessage(intent)) {
                    GpsPushHandler.handleGpsPushMessage(getApplicationContext(), intent);
                } else if (GpsPushHandler.isGpsRefreshMessage(intent)) {
                    GpsPushHandler.handleGpsRefreshMessage(getApplicationContext());
                } else {
                    PushNotificationHandler.handlePushMessage(getApplicationContext(), intent);
                }
            }
        }

        // This sits after all branches so the wake lock held for this intent is released whatever
        // the message type was.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

}

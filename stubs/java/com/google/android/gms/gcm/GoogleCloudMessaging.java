/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of play-services-gcm, which no
 * registry serves (and whose GCM service no longer exists). Written from its callers
 * (de/weldaro/ixvilin/net/push/GcmIntentService.java, gpspush/BackgroundLocationReceiverService.java):
 * the message type constants, getMessageType (the intent's "message_type" extra, a plain message
 * when absent) and register, which fails with an IOException because there is no GCM service here.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}

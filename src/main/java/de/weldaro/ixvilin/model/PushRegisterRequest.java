/*
 * Builds the push registration payload: the device id and the warning subscriptions come from
 * PushConfigStorage, the token comes from the caller, and the type is fixed to ANDROID.
 */
package de.weldaro.ixvilin.model;

import de.weldaro.ixvilin.db.PushConfigStorage;

import java.util.ArrayList;

public class PushRegisterRequest {
    public final String deviceId;
    public final String pushToken;
    public final String type;
    public final ArrayList<WarningSubscription> subscription;

    private PushRegisterRequest(String deviceId, String pushToken, ArrayList<WarningSubscription> subscription) {
        this.type = "ANDROID";
        this.deviceId = deviceId;
        this.pushToken = pushToken;
        this.subscription = subscription;
    }


    /**
     * The only way to create an instance, since the constructor is private; the subscription list
     * is kept as the storage returned it.
     */
    public static PushRegisterRequest getInstance(PushConfigStorage config, String pushToken) {
        return new PushRegisterRequest(config.getDeviceId(), pushToken, config.getWarningSubscriptions());
    }
}

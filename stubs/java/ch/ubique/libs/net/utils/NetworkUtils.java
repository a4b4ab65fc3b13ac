/*
 * Stand-in for ch.ubique.libs.net.utils.NetworkUtils from the maker's networking library, which no
 * registry serves. Written from its caller (de/weldaro/ixvilin/gpspush/legacy/
 * OnNetworkChangedReceiver.java): whether the device has a connected network; the same question
 * as ch.ubique.libs.net.util.NetworkUtil.isConnected, which answers it.
 */
package ch.ubique.libs.net.utils;

import android.content.Context;

import ch.ubique.libs.net.util.NetworkUtil;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnected(context);
    }
}

/*
 * Stand-in for ch.ubique.libs.net.utils.NetworkUtils from the maker's networking library, which no
 * registry serves. Written from its caller (de/weldaro/ixvilin/gpspush/legacy/
 * OnNetworkChangedReceiver.java): whether the device has a connected network, asked of the
 * ConnectivityManager.
 */
package ch.ubique.libs.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

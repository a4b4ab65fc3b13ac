/*
 * Stand-in for ch.ubique.libs.net.util.NetworkUtil from the maker's networking library, which no
 * registry serves. Written from its caller (de/weldaro/ixvilin/widget/WidgetRefreshService.java):
 * whether the device is connected to a network, asked of the ConnectivityManager.
 */
package ch.ubique.libs.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

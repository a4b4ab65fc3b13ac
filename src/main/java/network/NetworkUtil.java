/*
 * Reports whether the active network is metered by delegating to ConnectivityManager.
 */
package network;

import android.net.ConnectivityManager;

public final class NetworkUtil {
    @Deprecated
    public static boolean isMetered(ConnectivityManager connectivityManager) {
        return connectivityManager.isActiveNetworkMetered();
    }
}

/*
 * Registers a broadcast receiver through the Context overload that suits the platform level.
 */
package S3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public final class ReceiverCompat extends W0.CompatUtils {

    /**
     * Registers the receiver; on API 33 and later it passes flag 2 (exported).
     */
    @ResultIgnorabilityUnspecified
    @Deprecated
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The inner level check repeats the outer one, so inside this branch it always picks 2.
        // Below API 33 the two-argument overload, which takes no flags, is used.
        return SdkChecks.isAtLeastTiramisu() ? context.registerReceiver(receiver, filter, true != SdkChecks.isAtLeastTiramisu() ? 0 : 2) : context.registerReceiver(receiver, filter);
    }

}

package S3;

import android.os.Build;

public final class PendingIntentFlags {
    /**
     * The flag is 0 below API 31, so the call adds nothing there.
     */
    public static final int mutableFlag = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}

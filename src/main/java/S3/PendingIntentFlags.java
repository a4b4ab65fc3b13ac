/*
 * Gives FLAG_MUTABLE on API 31 (S) and later, and 0 on older releases, where OR-ing it adds
 * nothing.
 */
package S3;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentFlags {
    public static final int mutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
}

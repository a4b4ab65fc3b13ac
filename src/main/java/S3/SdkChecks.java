/*
 * Reports whether the device runs API 33 (Tiramisu) or later.
 */
package S3;

import android.os.Build;

final class SdkChecks {
    static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}

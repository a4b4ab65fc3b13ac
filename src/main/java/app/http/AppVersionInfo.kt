/*
 * Builds a semicolon-separated description of the app from its package name, version name, the
 * literal Android and the SDK level.
 */
package app.http

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

object AppVersionInfo {

    fun buildAppInfoString(ctx : Context): String {
        var pInfo: PackageInfo? = null
        try {
            pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // A failed lookup leaves pInfo null, so "-" replaces the version name.
        return ctx.getPackageName() + ";" + (pInfo?.versionName
            ?: "-") + ";Android;" + Build.VERSION.SDK_INT
    }
}

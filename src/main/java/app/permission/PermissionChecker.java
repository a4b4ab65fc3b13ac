/*
 * Decides whether a process holds a permission in two stages. The platform permission check for
 * the pid and uid comes first. Then, only if the permission maps to an app op, the op mode for a
 * package is checked. checkOwnPermission feeds this process's own pid, uid and package name into
 * checkPermission.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import app.appops.PermissionNameMapper;
import app.util.PackageNameChecker;

public final class PermissionChecker {

    public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String appOp = PermissionNameMapper.permissionToOp(permission);
        // A permission with no mapped app op is granted on the platform check alone, so the
        // package lookup below is skipped.
        if (appOp == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        // With no package name given, the first package the package manager lists for the uid is
        // used. A uid with no packages, or a null list, is denied outright.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }

        // Any op mode other than MODE_ALLOWED, for example MODE_IGNORED, makes the method return
        // -2 rather than PERMISSION_DENIED (-1), so callers can tell an op denial from a platform
        // denial.
        int mode;
        // Only when the uid is this process's own and the package matches the context's package
        // does the check go through checkOpAsSelf; every other caller goes through noteProxyOp for
        // that package.
        if (Process.myUid() == uid && PackageNameChecker.equals(context.getPackageName(), packageName)) {
            mode = PermissionNameMapper.checkOpAsSelf(context, uid, appOp, packageName);
        } else {
            mode = PermissionNameMapper.noteProxyOp(context, appOp, packageName);
        }

        // -2: denied by the app op
        return mode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : -2;
    }

    public static int checkOwnPermission(Context context, String permission) {
        return checkPermission(
                context,
                permission,
                Process.myPid(),
                Process.myUid(),
                context.getPackageName()
        );
    }
}

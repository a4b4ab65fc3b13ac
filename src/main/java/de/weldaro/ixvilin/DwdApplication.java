/*
 * Sets up the application at startup. It loads a native library if one is present, starts tracking
 * and picks a writable disk cache directory, external first with internal as fallback. It then
 * sizes the cache before initializing it, and creates the RenderScript context used by image
 * holders.
 */
package de.weldaro.ixvilin;

import android.os.Environment;
import android.renderscript.RenderScript;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import cachelib.CacheInitializer;
import cachelib.CacheManager;
import de.weldaro.ixvilin.animationen.ZipImageHolderShared;
import de.weldaro.ixvilin.tracking.Tracker;

import java.io.File;

public class DwdApplication extends BaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();

        try {
            System.loadLibrary("dwd_shared");
        } catch (UnsatisfiedLinkError e) {
            // not present: its classes answer from Kotlin/Java instead
        }

        Tracker.init(this);

        File cacheDir = this.getExternalCacheDir();

        // Falls back to internal cache storage when external storage is missing, not mounted or
        // not writable.
        if (cacheDir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !cacheDir.canWrite()) {
            cacheDir = this.getCacheDir();
        }
        CacheManager.setCacheDir(cacheDir);

        if (!cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }


        // The cache may use half of the free space not already used by it, at most 128 MiB.
        // Example: 200 MB usable and 40 MB used give 80 MB; 1000 MB usable and 100 MB used give
        // 450 MB, capped at 128 MiB.
        long diskSize = Math.min(128 * 1024 * 1024, (cacheDir.getUsableSpace() - CacheManager.getUsedSize()) / 2);
        Log.d("cacheSize", diskSize + "");
        Log.d("CacheUsedSize()", CacheManager.getUsedSize() + "");
        CacheManager.setMaxSize(diskSize);

        CacheInitializer.init(this);

        ZipImageHolderShared.rs = RenderScript.create(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}

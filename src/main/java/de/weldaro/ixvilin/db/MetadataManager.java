/*
 * Provides one shared handle to the metadata SQLite database, making sure the on-disk copy is
 * current before opening it. On the first getInstance call, the constructor asks UpdateHelper
 * whether a refresh is needed, judged from versions kept in the "dbVersion" SharedPreferences file
 * and from whether the file opens and answers a query. A refresh deletes the file, copies either a
 * downloaded backend file from the app's files directory or the bundled asset, records the
 * versions, and falls back to the asset when the backend copy fails that check. Only then is the
 * MetadataDatabase opened from the same path.
 */
package de.weldaro.ixvilin.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.weldaro.ixvilin.shared.map.MetadataDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MetadataManager {
    public static final String DB_NAME = "metadata.db";
    /**
     * Lowest database version accepted; the bundled asset is recorded as this version when it is
     * copied.
     */
    private static final int DB_VERSION = 104;
    /**
     * Serves both as the SharedPreferences file name and as the key for the installed database
     * version inside it.
     */
    private static final String dbVersionStore = "dbVersion";
    private static final String appVersionStore = "appVersion";
    /**
     * Key for the downloaded backend file's version; this class reads it but never writes it.
     */
    private static final String backendDBVersion = "backendDBVersion";
    private static MetadataManager instance;
    private final String DB_PATH;
    private final MetadataDatabase db;
    private static String DB_IMPORT_NAME = "metadata.sqlite";

    private MetadataManager(Context context) {
        // DB_PATH is set before the update check because the inner UpdateHelper reads it.
        DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
        UpdateHelper updateHelper = new UpdateHelper(context);
        // Any refresh runs synchronously on the calling thread and completes before the database
        // is opened.
        if (updateHelper.updateNeeded()) {
            updateHelper.update();
        }
        db = MetadataDatabase.metadataDatabaseWithPath(DB_PATH);
    }

    public static MetadataManager getInstance(Context context) {
        // Locking on the class makes concurrent first calls build a single instance; later calls
        // ignore their context.
        synchronized (MetadataManager.class) {
            if (instance == null) {
                instance = new MetadataManager(context);
            }
            return instance;
        }
    }

    public MetadataDatabase getDB() {
        return db;
    }

    private class UpdateHelper {

        private final Context context;

        private UpdateHelper(Context context) {
            this.context = context;
        }

        private boolean checkDataBase() {
            SQLiteDatabase checkDB = null;

            // The result is true only when the file exists, opens read-only and answers a query on
            // the wetterstation table; a missing file leaves checkDB null and gives false.
            File f = new File(DB_PATH);
            if (f.exists()) {
                try {
                    // NO_LOCALIZED_COLLATORS lets a database open even without the
                    // android_metadata table Android otherwise expects.
                    checkDB = SQLiteDatabase.openDatabase(DB_PATH, null,
                            SQLiteDatabase.OPEN_READONLY
                                    | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (Throwable ignored) {
                    return false;
                }
            }

            if (checkDB != null) {
                // We just open a connection to the database to see if it works
                try {
                    checkDB.rawQuery("select * from wetterstation", null).close();
                    checkDB.close();
                } catch (Throwable ignored) {
                    checkDB.close();
                    checkDB = null;
                }
            }
            return checkDB != null;
        }

        private void update() {
            try {
                File deleteFile = new File(DB_PATH);
                if (deleteFile.exists())
                    deleteFile.delete();
            }
            catch (Exception ex) {
                // A failed delete is only logged; the FileOutputStream in copyDataBase overwrites
                // the file regardless.
                ex.printStackTrace();
            }

            try {
                copyDataBase(context);
            } catch (IOException e) {
                // A failed copy surfaces as an Error out of the constructor, so getInstance never
                // returns a half-built instance.
                throw new Error("Error copying database");
            }
        }

        /**
         * Copies the database from the downloaded backend file (if it is recent enough)
         * or from the local assets-folder to the database path.
         */
        public void copyDataBase(Context context) throws java.io.IOException {
            Log.v("MetaData DB", "Copying new database");
            // Open the source db as the input stream
            final InputStream myInput;
            SharedPreferences settings = context.getSharedPreferences(dbVersionStore, Context.MODE_PRIVATE);

            // Example: with a backend file present and stored backendDBVersion 105, the backend
            // file is copied and 105 recorded; if the stored value is 103 or missing (read as 0),
            // the asset is copied and 104 recorded.
            int newBackendVersion = DB_VERSION;
            File backendFile = new File(context.getFilesDir() + "/" + DB_NAME);
            if (backendFile.exists() && settings.getInt(backendDBVersion, 0) >= DB_VERSION) {
                myInput = new FileInputStream(backendFile);
                newBackendVersion = settings.getInt(backendDBVersion, 0);
            }
            else
                myInput = context.getResources().getAssets().open(DB_IMPORT_NAME);
            // The databases directory may not exist yet on a fresh install.
            new File(DB_PATH).getParentFile().mkdirs();

            // Open the target db as the output stream; both streams are closed at the end
            try (myInput; OutputStream myOutput = new FileOutputStream(DB_PATH)) {
                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[4096];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            }

            // Recording the installed version and the app's versionCode is what lets updateNeeded
            // return false on the next start.
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(dbVersionStore, newBackendVersion);
            try {
                editor.putInt(appVersionStore, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            editor.apply();

            // A backend copy that fails the check is deleted and the copy retried; with that file
            // gone the retry takes the asset.
            if (!checkDataBase() && backendFile.exists()) {
                Log.e("MetaData DB", "Backend DB was corrupted - fallback to local DB");
                backendFile.delete();
                copyDataBase(context);
            }
        }

        public boolean updateNeeded() {
            boolean needsRefresh = true;
            //check for updates
            try {
                SharedPreferences settings = context.getSharedPreferences(dbVersionStore, Context.MODE_PRIVATE);
                int nativeVersionCode = context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 0).versionCode;
                int dbversion = settings.getInt(dbVersionStore, -1);
                // Refresh is skipped only when all three hold: installed version at least
                // DB_VERSION, app versionCode not newer than at the last copy, and backend version
                // not newer than installed. Example: installed 104 with backend 105 refreshes to
                // pull in the backend file; missing keys read as -1 or 0 and force a refresh.
                if (DB_VERSION <= dbversion && nativeVersionCode <= settings.getInt(appVersionStore, 0) && settings.getInt(backendDBVersion, -1) <= settings.getInt(dbVersionStore, -1)) {
                    needsRefresh = false;
                }
            } catch (Exception e) {
                // Any failure here leaves needsRefresh true, so a fresh copy is made.
                e.printStackTrace();
            }

            // Even when the versions match, a file that fails checkDataBase is replaced.
            if (!needsRefresh) {
                needsRefresh = !checkDataBase();
            }
            return needsRefresh;
        }

    }
}

/*
 * Provides the metadata SQLite database by copying a prebuilt file to the app's database path
 * instead of creating tables. On construction it compares versions saved in preferences with
 * DB_VERSION, the app version code and a backend version, checks that the existing file opens and
 * has a wetterstation table, and replaces the file when a check fails. The source is the packaged
 * asset unless a same-named file in the files directory has a saved backend version of at least
 * DB_VERSION. After copying it saves the versions, calls SQLQueryWrapper.clearCaches and falls
 * back to the asset if the copy fails the check.
 */
package de.weldaro.ixvilin.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLDBOpenHelper extends SQLiteOpenHelper {

    /**
     * Static and set by each constructor, so getDatabasePath returns the path set by the most
     * recently built helper.
     */
    private static String DB_PATH;
    private static String DB_IMPORT_NAME = "metadata.sqlite";

    private static final String backendDBVersion = "backendDBVersion";
    private static final String dbVersionStore = "dbVersion";
    private static final String appVersionStore = "appVersion";
    // Nicht create ton ankommender Datenbank in der assets.. entsprechenden Wert einfügen!
    private static final int DB_VERSION = 58;

    public static final String DB_NAME = "metadata.db";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    public SQLDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
        // Exceptions from createDataBase are caught and dropped, but the Error thrown on a failed
        // copy is not an Exception and still propagates.
        try {
            createDataBase(context);
        } catch (Exception e) {
        }
    }

    public void createDataBase(Context context) {
        boolean createDB = true;
        boolean mabyeWrongDBExist = false;

        try {
            SharedPreferences prefs = context.getSharedPreferences(dbVersionStore, 0);
            int appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            // The copy is skipped only if the saved DB version is at least DB_VERSION, the app
            // version code has not risen and the saved backend version is not newer than the saved
            // DB version; saved DB 58, same app code and backend -1 keep the file, while backend
            // 60 forces a copy. An exception here leaves createDB true.
            if (DB_VERSION <= prefs.getInt(dbVersionStore, -1) &&
                    //App Update
                    (appVersion <= prefs.getInt(appVersionStore, 0)) &&
                    //Backend DB update
                    (prefs.getInt(backendDBVersion, -1) <= prefs.getInt(dbVersionStore, -1))) {
                createDB = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean dbExists = false;
        if (!createDB) {
            // Even when versions match, a missing or unreadable file forces a fresh copy.
            dbExists = checkDataBase();
            if(!dbExists)
                mabyeWrongDBExist = true;
        }

        if (!dbExists || createDB || mabyeWrongDBExist) {
            //delete old Database
            try {
                File oldFile = new File(DB_PATH);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //DB copying
            getReadableDatabase().close();

            try {
                copyDataBase(context);

            } catch (IOException e) {
                // A failed copy ends in an Error rather than an IOException.
                throw new Error("Error copying database", e);
            }
        }
    }

    /**
     * Returns true only if the file exists, opens read-only and answers a query on wetterstation;
     * any failure closes it and gives false.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            File oldFile = new File(DB_PATH);
            if (oldFile.exists()) {
                checkDB = SQLiteDatabase.openDatabase(DB_PATH, null,
                        SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        } catch (Throwable e) {
        }
        if (checkDB != null) {
            try {
                checkDB.rawQuery("select * from wetterstation", null).close();
                checkDB.close();
            } catch (Throwable t) {
                checkDB.close();
                checkDB = null;
            }
        }
        return checkDB != null;
    }

    public void copyDataBase(Context context) throws IOException {
        Log.v("MeteoSwiss DB", "Copying new database");
        // Open your local db as the input stream
        SharedPreferences prefs = context.getSharedPreferences(dbVersionStore, 0);
        InputStream myInput;
        File extDB = new File(context.getFilesDir() + "/" + DB_NAME);
        int dbVersion = DB_VERSION;
        // Uses the asset when there is no downloaded file or its saved backend version is below
        // DB_VERSION; otherwise copies that file and saves its backend version as the DB version,
        // so backend 60 saves 60 and the next start's check (60 <= 60) skips the copy.
        if (!extDB.exists() || prefs.getInt(backendDBVersion, 0) < DB_VERSION ) {
            myInput = myContext.getResources().getAssets().open(DB_IMPORT_NAME);
        } else {
            myInput = new FileInputStream(extDB);
            dbVersion = prefs.getInt(backendDBVersion, 0);
        }

        // Path to the just created empty db
        String outFileName = DB_PATH;

        // Open the empty db as the output stream; both streams are closed at the end
        try (myInput; OutputStream myOutput = new FileOutputStream(outFileName)) {
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }

        // Versions are saved only after the copy finished without an exception.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(dbVersionStore, dbVersion);
        try {
            editor.putInt(appVersionStore, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        editor.commit();

        SQLQueryWrapper.clearCaches();
        // If the copy fails the check while a downloaded file exists, that file is deleted and the
        // copy repeated from the asset; with the file gone, the retry cannot recurse again.
        if(!checkDataBase() && extDB.exists()){
            Log.e("MeteoSwiss DB", "Backend DB was corrupted - fallback to local DB");
            extDB.delete();
            copyDataBase(context);
        }
    }

    public String getDatabasePath() {
        return DB_PATH;
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();

        super.close();
    }

    /**
     * Nothing to create or migrate here, since the schema arrives with the copied file and version
     * changes are handled by createDataBase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Lazily opens one shared MetadataDatabase at the path of the copied metadata file; building
 * SQLDBOpenHelper first runs its version checks and copy.
 */
package de.weldaro.ixvilin.db;

import android.content.Context;

import de.weldaro.ixvilin.shared.map.MetadataDatabase;

public class MetadatabaseHelper {
    private static MetadataDatabase instance;

    /**
     * Synchronized so concurrent first calls create only one instance; the context of the first
     * call is the one used.
     */
    public synchronized static MetadataDatabase getDatabase(Context context) {
        if (instance == null) {
            SQLDBOpenHelper helper = new SQLDBOpenHelper(context);
            instance = MetadataDatabase.metadataDatabaseWithPath(helper.getDatabasePath());
        }
        return instance;
    }
}

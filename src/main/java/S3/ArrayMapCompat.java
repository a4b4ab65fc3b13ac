/*
 * ArrayMap subclass whose only constructor starts it with zero capacity.
 */
package S3;

import androidx.collection.ArrayMap;

public final class ArrayMapCompat extends ArrayMap {

    protected ArrayMapCompat() {
        super(0);
    }
}

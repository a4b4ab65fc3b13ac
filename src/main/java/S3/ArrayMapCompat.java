package S3;

import q.ArrayMapBase;

public final class ArrayMapCompat extends ArrayMapBase {

    protected ArrayMapCompat() {
        // Starts with zero capacity.
        super(0);
    }
}

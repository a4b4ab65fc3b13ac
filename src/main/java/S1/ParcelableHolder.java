/*
 * Interface for getting and setting one Parcelable value held by the implementer.
 */
package S1;

import android.os.Parcelable;

public interface ParcelableHolder {
    Parcelable getParcelable();
    void setParcelable(Parcelable parcelable);
}

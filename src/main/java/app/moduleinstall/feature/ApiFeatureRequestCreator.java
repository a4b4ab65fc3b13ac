/*
 * Rebuilds an ApiFeatureRequest from a SafeParcel-encoded Parcel. It reads the object header to
 * find where the object's data ends, then loops over field headers and dispatches on field ids 1
 * to 4. Unknown ids are skipped, and the read position is checked to land exactly on the end.
 * Fields that are absent keep their defaults of null or false.
 */
package app.moduleinstall.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ApiFeatureRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Position in the parcel where this object's fields end.
        int end = SafeParcelReader.validateObjectHeader(parcel);

        ArrayList features = null;
        boolean inlineApiInstallRequested = false;
        String moduleId = null;
        String className = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    features = SafeParcelReader.createTypedList(parcel, header, Feature.CREATOR);
                    break;
                case 2:
                    inlineApiInstallRequested = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    moduleId = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    className = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping by the header's length keeps the reader aligned, so later known
                    // fields are still read correctly.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ApiFeatureRequest(features, inlineApiInstallRequested, moduleId, className);
    }

    @Override
    public final Object[] newArray(int size) {
        // newArray gives typed ApiFeatureRequest arrays, not plain Object arrays.
        return new ApiFeatureRequest[size];
    }
}

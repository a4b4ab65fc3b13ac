/*
 * Rebuilds a Feature from a parcel in the SafeParcel field layout, reading tagged fields until the
 * object's end, and makes Feature arrays of the requested size.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureCreator implements Parcelable.Creator {@Override
public final Object createFromParcel(Parcel parcel) {
   // Returns the position where this object's data ends; the loop below reads up to it.
   int end = SafeParcelReader.validateObjectHeader(parcel);
   String name = null;
   // These defaults stand when a field is absent: name null, long version -1, int version 0.
   long version = -1L;
   int oldVersion = 0;

   // Fields 1 to 3 are name, int version and long version; others are skipped
   while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
         case 1:
            name = SafeParcelReader.createString(parcel, header);
            break;
         case 2:
            oldVersion = SafeParcelReader.readInt(parcel, header);
            break;
         case 3:
            version = SafeParcelReader.readLong(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
      }
   }

   // Checks that reading stopped exactly at the object's end before the Feature is built.
   SafeParcelReader.ensureAtEnd(parcel, end);
   return new Feature(name, oldVersion, version);
}

@Override
public final Object[] newArray(int size) {
   return new Feature[size];
}}

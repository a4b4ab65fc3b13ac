/*
 * Reads a Parcelable from a Bundle via the class-typed getParcelable overload, added in Android
 * API 33.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;

public final class ParcelableBundles {
    public static Object getParcelable(Bundle bundle, String key, Class clazz) {
        return bundle.getParcelable(key, clazz);
    }
}

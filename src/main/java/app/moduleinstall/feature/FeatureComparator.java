/*
 * Singleton comparator that orders Features by name and then by version, ascending.
 */
package app.moduleinstall.feature;

import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.Comparator;

public final class FeatureComparator implements Comparator<Feature> {
    public static final FeatureComparator INSTANCE = new FeatureComparator();

    private FeatureComparator() {
    }

    @Override
    public final int compare(Feature feature1, Feature feature2) {
        // Reading the creator makes sure ApiFeatureRequest is initialized.
        Parcelable.Creator<ApiFeatureRequest> creator = ApiFeatureRequest.CREATOR;
        int comparison = feature1.getName().compareTo(feature2.getName());
        if (comparison != 0) {
            return comparison;
        } else {
            // Versions are compared directly rather than by subtracting them, which avoids long
            // overflow. The result is -1, 1 or 0 for equal versions.
            long version1 = feature1.getVersion();
            long version2 = feature2.getVersion();
            if (version1 < version2) {
                return -1;
            }
            return version1 != version2 ? 1 : 0;
        }
    }
}

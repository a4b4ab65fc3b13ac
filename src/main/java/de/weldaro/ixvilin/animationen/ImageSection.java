/*
 * Section with one downloaded image. Once loaded, that image is the frame for every requested
 * time, stamped with the section start; before that the section offers nothing.
 */
package de.weldaro.ixvilin.animationen;

import ch.ubique.libs.net.annotation.NotNull;

public class ImageSection extends Section {

    public ImageSection(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @NotNull
    LatLon lowerLeft;
    @NotNull
    LatLon upperRight;

    @Override
    public SingleImageHolder getBestMatchingImage(long time) {
        if (isLoaded()) {
            // The time argument is not used. Note that SingleImageHolder takes upperRight before
            // lowerLeft.
            return new SingleImageHolder(start, past, localPath, upperRight, lowerLeft);
        } else {
            return null;
        }
    }
}

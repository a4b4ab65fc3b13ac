/*
 * Static pass-through that wraps a File as an ImageDecoder.Source for later decoding.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.ImageDecoder;

import java.io.File;

public final class ImageDecoderSources {
    public static ImageDecoder.Source createSource(File file) {
        return ImageDecoder.createSource(file);
    }
}

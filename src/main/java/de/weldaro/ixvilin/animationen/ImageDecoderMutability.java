/*
 * Static pass-through that tells an ImageDecoder whether the decoded bitmap must be mutable.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.ImageDecoder;

public final class ImageDecoderMutability {
    public static void setMutableRequired(ImageDecoder decoder, boolean mutable) {
        decoder.setMutableRequired(mutable);
    }
}

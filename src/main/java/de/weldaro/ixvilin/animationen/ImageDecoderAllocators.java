/*
 * Static pass-through that sets an ImageDecoder's allocator to the given constant.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.ImageDecoder;

public final class ImageDecoderAllocators {
    public static void setAllocator(ImageDecoder decoder, int allocator) {
        decoder.setAllocator(allocator);
    }
}

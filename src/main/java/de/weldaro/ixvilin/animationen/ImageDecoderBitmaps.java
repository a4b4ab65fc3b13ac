/*
 * Static pass-through to ImageDecoder.decodeBitmap. The listener can adjust the decoder once the
 * header is known, and decoding errors surface as IOException.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;

public final class ImageDecoderBitmaps {
    public static Bitmap decodeBitmap(ImageDecoder.Source source, ImageDecoder.OnHeaderDecodedListener listener) throws IOException {
        return ImageDecoder.decodeBitmap(source, listener);
    }
}

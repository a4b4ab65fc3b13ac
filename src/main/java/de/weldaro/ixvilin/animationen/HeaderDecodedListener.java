/*
 * Passes each ImageDecoder header callback to AnimationLayerBaseCallback.configureImageDecoder.
 * The callback runs after the header is read and before the pixels are decoded.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.ImageDecoder;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        AnimationLayerBaseCallback.configureImageDecoder(imageDecoder, imageInfo, source);
    }
}

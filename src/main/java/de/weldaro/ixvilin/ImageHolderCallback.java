/*
 * Receives an image-loaded event and forwards the ImageHolder to
 * WarnmonitorFragment.forwardLightningLoaded together with the fragment given at construction.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.shared.map.ImageHolder;

import images.ImageLoadedListener;

public final class ImageHolderCallback implements ImageLoadedListener {
    public final WarnmonitorFragment outer;

    public ImageHolderCallback(WarnmonitorFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final void onImageLoaded(ImageHolder holder) {
        WarnmonitorFragment.forwardLightningLoaded(this.outer, holder);
    }
}

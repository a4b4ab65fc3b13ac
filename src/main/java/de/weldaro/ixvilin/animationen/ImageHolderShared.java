/*
 * Abstract base for animation frames that keep a frame timestamp and a past flag. It supplies
 * bitmap decode options that load images as 32-bit ARGB without dithering or density scaling.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.weldaro.ixvilin.shared.map.ImageHolder;

public abstract class ImageHolderShared extends ImageHolder {
    protected long time;
    protected boolean past;

    public ImageHolderShared(long time, boolean past) {
        this.time = time;
        this.past = past;
    }

    /**
     * With inScaled false, a decoded frame keeps its stored pixel size instead of being resampled
     * for screen density.
     */
    protected BitmapFactory.Options getBitmapFactoryOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        options.inScaled = false;
        return options;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getRun() {
        return "";
    }
}

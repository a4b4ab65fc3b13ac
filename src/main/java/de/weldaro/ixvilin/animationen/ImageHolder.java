/*
 * Base class for one animation frame. It fixes the frame's timestamp and past flag, and leaves
 * loading the bitmap and the corner coordinates to subclasses, any of which may fail with
 * IOException.
 */
package de.weldaro.ixvilin.animationen;

import de.weldaro.ixvilin.shared.map.LatLon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public abstract class ImageHolder {
    protected long time;
    protected boolean past;

    public ImageHolder(long time, boolean past) {
        this.time = time;
        this.past = past;
    }

    public long getTime() {
        return time;
    }

    public boolean isPast() {
        return past;
    }

    /**
     * Options shared by subclasses: 32-bit ARGB, no dithering and no density scaling, so the
     * decoded bitmap keeps the file's pixel size.
     */
    protected BitmapFactory.Options getBitmapFactoryOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        options.inScaled = false;

        return options;
    }

    public abstract Bitmap getImage() throws IOException;

    public abstract LatLon getLowerLeft() throws IOException;

    public abstract LatLon getUpperRight() throws IOException;
}

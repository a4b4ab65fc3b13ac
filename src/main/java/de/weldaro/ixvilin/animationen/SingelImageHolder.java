/*
 * Holds one already decoded bitmap together with its geographic bounds. getImage wraps the bitmap
 * as a texture, while float data, run, time and both wind images return null or zero.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.Bitmap;

import app.render.BitmapTextureHolder;
import de.weldaro.ixvilin.shared.map.Bounds;
import de.weldaro.ixvilin.shared.map.ImageHolder;
import de.weldaro.ixvilin.shared.map.LatLon;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.WindTextureHolder;

import java.util.ArrayList;

public class SingelImageHolder extends ImageHolder {

    private Bitmap bitmap;
    private Bounds bounds;

    public SingelImageHolder(Bitmap bitmap, Bounds bounds) {
        this.bitmap = bitmap;
        // Null bounds fall back to a fixed box of latitudes 35 to 63 and longitudes -15 to 35.
        if (bounds == null) {
            this.bounds = new Bounds(new LatLon(35, -15), new LatLon(63, 35));
        } else {
            this.bounds = bounds;
        }
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public ArrayList<Float> getFloatArray() {
        return null;
    }

    @Override
    public TextureHolder getImage() {
        // Each call builds a new wrapper around the same bitmap.
        return new BitmapTextureHolder(bitmap);
    }

    @Override
    public String getRun() {
        return null;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public WindTextureHolder getWindImage() {
        return null;
    }

    @Override
    public WindTextureHolder getWindImageSmall() {
        return null;
    }
}

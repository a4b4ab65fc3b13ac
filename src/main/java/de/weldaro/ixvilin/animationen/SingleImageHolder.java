/*
 * Frame backed by one image file with fixed corner coordinates. The bitmap is decoded from the
 * file on every getImage call, and the corners are returned as given.
 */
package de.weldaro.ixvilin.animationen;

import de.weldaro.ixvilin.shared.map.LatLon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class SingleImageHolder extends ImageHolder {
    private String file;
    private LatLon lowerLeft, upperRight;

    /**
     * Takes upperRight before lowerLeft, the order ImageSection passes them in.
     */
    public SingleImageHolder(long time, boolean isPast, String file, LatLon upperRight, LatLon lowerLeft) {
        super(time, isPast);
        this.file = file;
        this.upperRight = upperRight;
        this.lowerLeft = lowerLeft;
    }

    @Override
    public Bitmap getImage() throws IOException {
        // Nothing is cached; each call reads and decodes the whole file again.
        FileInputStream fis = new FileInputStream(file);
        Bitmap bm = BitmapFactory.decodeStream(fis, null, getBitmapFactoryOptions());
        fis.close();
        return bm;
    }

    @Override
    public LatLon getLowerLeft() {
        return lowerLeft;
    }

    @Override
    public LatLon getUpperRight() {
        return upperRight;
    }
}

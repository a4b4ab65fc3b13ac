/*
 * Base for ImageHolders tied to one time stamp. It stores the time and the past flag, reports that
 * time and an empty run string, and builds decode options for subclasses.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.weldaro.ixvilin.shared.map.ImageHolder;

public abstract class SectionImagerHolder extends ImageHolder {

    protected boolean past;
    protected long time;

    public SectionImagerHolder(long time, boolean past) {
        super();
        this.time = time;
        this.past = past;
    }

    /**
     * Asks for 32-bit ARGB output with no dithering and no density scaling, so bitmaps keep the
     * file's pixel dimensions.
     */
    protected BitmapFactory.Options getBitmapFactoryOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        options.inScaled = false;
        return options;
    }


    @Override
    public String getRun() {
        return "";
    }

    @Override
    public long getTime() {
        return time;
    }
}

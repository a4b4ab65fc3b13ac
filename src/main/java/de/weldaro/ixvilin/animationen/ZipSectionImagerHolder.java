/*
 * Loads one time step of a layer from a ZIP archive given by path, with entries named after the
 * time stamp: <time>.png holds the image and <time>.json the bounds. Each read reopens the
 * archive. getImage and both wind images decode the PNG again on every call, optionally blurred
 * with RenderScript, while getBounds parses the JSON once and caches the result. isOk treats
 * loadable bounds as the sign that the time step exists. The static rs field must be set before
 * any blur radius above zero is used.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import app.render.BitmapTextureHolder;
import de.weldaro.ixvilin.shared.map.Bounds;
import de.weldaro.ixvilin.shared.map.LatLon;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.WindTextureHolder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Implements a {@link de.weldaro.ixvilin.shared.map.ImageHolder} class decoding the
 * {@link #getImage() image} from a resource file stored inside a ZIP archive.
 */
public class ZipSectionImagerHolder extends SectionImagerHolder {

    /**
     * Filesystem path of the archive, which each method opens again.
     */
    private String zip;
    /**
     * Cached bounds. They stay null until a JSON entry parses, so failed lookups are retried on
     * the next call.
     */
    private Bounds bounds;
    /**
     * Blur radius used by getBitmap. Zero, the default, skips blurring, and values above 25 make
     * setRadius throw.
     */
    private int blurradius;
    /**
     * Shared RenderScript context used for every blur. Because it is static, all instances use
     * whichever context was assigned last.
     */
    public static RenderScript rs;

    public ZipSectionImagerHolder(long time, boolean past, String zip) {
        super(time, past);
        this.zip = zip;
    }

    private Bitmap getBitmap() throws IOException {
        // try-with-resources closes the archive on every exit, including when the missing-entry
        // IOException is thrown.
        try (ZipFile zipFile = new ZipFile(zip)) {
            // A missing entry is reported as an IOException.
            ZipEntry entry = zipFile.getEntry(time + ".png");
            if (entry == null) {
                throw new IOException(time + ".png is missing");
            }
            InputStream input = zipFile.getInputStream(entry);
            // Uses the base class options, so the PNG is decoded at its stored pixel size.
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, getBitmapFactoryOptions());
            // Blurs in place: the bitmap is copied into one allocation, blurred into a second
            // allocation of the same type, then copied back over the bitmap.
            if (this.blurradius > 0) {
                Allocation inputAllocation = Allocation.createFromBitmap(rs, bitmap);
                Allocation output = Allocation.createTyped(rs, inputAllocation.getType());
                // U8_4 matches the four 8-bit channels of the ARGB_8888 bitmap that the options
                // ask for.
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                try {
                    script.setRadius(blurradius);
                    script.setInput(inputAllocation);
                    script.forEach(output);

                    output.copyTo(bitmap);
                } finally {
                    // Releases the native RenderScript objects even if blurring throws.
                    script.destroy();
                    output.destroy();
                    inputAllocation.destroy();
                }
            }
            // Only the entry stream is closed here, because the archive closes when the try block
            // ends.
            input.close();
            return bitmap;
        }
    }

    @Override
    public Bounds getBounds() {
        // Only the first successful parse is stored, and later calls return it without opening the
        // archive.
        if (this.bounds == null) {
            try {
                ZipFile zipFile = new ZipFile(zip);
                ZipEntry entry = zipFile.getEntry(time + ".json");
                // With no JSON entry the method returns null, and nothing is cached.
                if (entry == null) {
                    zipFile.close();
                    return null;
                }

                InputStreamReader reader = new InputStreamReader(zipFile.getInputStream(entry));
                // The first pass reads the four flat corner fields. Gson leaves any field missing
                // from the JSON at 0.0.
                BoundsProxy proxy = new Gson().fromJson(new JsonReader(reader), BoundsProxy.class);
                reader.close();

                if (BoundsProxy.getLowerLatitude(proxy) == 0 && BoundsProxy.getUpperLatitude(proxy) == 0) {
                    // no explicit corner values, so the file holds a serialized Bounds
                    InputStreamReader boundsReader = new InputStreamReader(zipFile.getInputStream(entry));
                    this.bounds = new Gson().fromJson(new JsonReader(boundsReader), Bounds.class);
                    boundsReader.close();
                } else {
                    // The corner fields become lower and upper LatLon points, latitude first; for
                    // example, lowerLatitude 45.5 and upperLatitude 55.9 take this branch.
                    this.bounds = new Bounds(new LatLon(BoundsProxy.getLowerLatitude(proxy),
                            BoundsProxy.getLowerLongitude(proxy)), new LatLon(
                            BoundsProxy.getUpperLatitude(proxy), BoundsProxy.getUpperLongitude(proxy)));
                }
                zipFile.close();
            } catch (Exception e) {
                // Any parse or I/O failure is printed and leaves bounds null, so isOk reports
                // false.
                e.printStackTrace();
            }
        }

        return this.bounds;
    }

    /**
     * Reads the same <time>.png entry as getImage, but as raw big-endian floats of four bytes
     * each. An absent entry gives an empty list.
     */
    @Override
    public ArrayList<Float> getFloatArray() {
        ArrayList<Float> floatArray = new ArrayList<>();
        try {
            ZipFile zipFile = new ZipFile(zip);
            ZipEntry entry = zipFile.getEntry(time + ".png");
            if (entry == null) {
                zipFile.close();
            } else {
                // Reserves capacity from the entry's uncompressed size, so a 4000-byte entry
                // reserves 1000 slots. getSize returns -1 when the size is unknown, and -1 / 4
                // gives zero capacity.
                floatArray.ensureCapacity((int) (entry.getSize() / 4));
                DataInputStream stream = new DataInputStream(zipFile.getInputStream(entry));
                try {
                    // The loop ends only through EOFException, which is also where the stream and
                    // the archive are closed.
                    while(true) {
                        floatArray.add(stream.readFloat());
                    }
                } catch (EOFException e) {
                    stream.close();
                    zipFile.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return floatArray;
    }

    /**
     * True once bounds can be loaded. Calling it also fills the bounds cache.
     */
    public boolean isOk() {
        return getBounds() != null;
    }

    /**
     * Takes effect on the next decode; textures already returned keep their pixels.
     */
    public void setBlur(int blurradius) {
        this.blurradius = blurradius;
    }

    @Override
    public TextureHolder getImage() {
        try {
            return new BitmapTextureHolder(getBitmap());
        } catch (Exception ex) {
            // just print some debugging output and return null
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the full-size decoded bitmap. Only IOException is caught here, so other decode or blur
     * failures propagate to the caller.
     */
    @Override
    public WindTextureHolder getWindImage() {
        try {
            return new ImplWindTextureHolder(getBitmap(), false);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the same PNG, which ImplWindTextureHolder shrinks 22-fold per side before recycling
     * the full-size bitmap.
     */
    @Override
    public WindTextureHolder getWindImageSmall() {
        try {
            return new ImplWindTextureHolder(getBitmap(), true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Flat JSON shape with one double per corner coordinate. Gson fills the private fields by
     * reflection, so the field names must match the JSON keys.
     */
    private static class BoundsProxy {
        private double lowerLatitude, lowerLongitude, upperLatitude, upperLongitude;
        private String run;
        private String forecastOffset;

        static double getLowerLatitude(BoundsProxy proxy) {
            return proxy.lowerLatitude;
        }

        static double getLowerLongitude(BoundsProxy proxy) {
            return proxy.lowerLongitude;
        }

        static double getUpperLatitude(BoundsProxy proxy) {
            return proxy.upperLatitude;
        }

        static double getUpperLongitude(BoundsProxy proxy) {
            return proxy.upperLongitude;
        }
    }
}

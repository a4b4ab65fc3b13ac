/*
 * Loads one animation frame from a zip archive, where the entry named after the timestamp with
 * ".png" holds the image and the one with ".json" holds its geographic bounds. getBitmap decodes
 * the image and, when a blur radius above zero is set, blurs it through the shared static
 * RenderScript context. The image and wind getters wrap that bitmap in texture holders and turn
 * failures into null. Bounds are read on demand and cached, and isOk relies on them to tell
 * whether the frame can be used.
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

import de.weldaro.ixvilin.shared.map.Bounds;
import de.weldaro.ixvilin.shared.map.LatLon;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.WindTextureHolder;
import app.render.BitmapTextureHolder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipImageHolderShared  extends ImageHolderShared {

    /**
     * Path of the archive, opened anew by every read.
     */
    private String zip;
    /**
     * Stays null until a read succeeds, so a missing entry or a parse failure makes each later
     * call try again.
     */
    private Bounds bounds;
    /**
     * Zero, the default, skips the blur step entirely.
     */
    private int blurradius;

    /**
     * Gson target for the newer bounds layout; run and forecastOffset are parsed but never read.
     */
    private static class BoundsProxy {
        private double lowerLatitude, lowerLongitude, upperLatitude, upperLongitude;
        @SuppressWarnings("unused") private String run, forecastOffset;
    }

    public ZipImageHolderShared(long time, boolean past, String zip) {
        super(time, past);
        this.zip = zip;
    }

    /**
     * One context shared by all instances; the blur path uses it, so it has to be assigned before
     * a blurred frame is decoded.
     */
    public static RenderScript rs;

    private Bitmap getBitmap() throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            // The frame image is the zip entry named by the timestamp plus ".png"; the zip is reopened
            // on every call. A missing entry is reported as an IOException.
            ZipEntry entry = zipFile.getEntry("" + time + ".png");
            if (entry == null) {
                throw new IOException(time + ".png is missing");
            }
            InputStream is = zipFile.getInputStream(entry);
            Bitmap bm = BitmapFactory.decodeStream(is, null, getBitmapFactoryOptions());
            if (blurradius > 0) {
                // The bitmap is copied into an allocation, blurred into a second allocation of the
                // same type, and copied back into the same bitmap. U8_4 matches the four bytes per
                // pixel of ARGB_8888, and the script and both allocations are destroyed to release
                // their native memory.
                Allocation bmAlloc = Allocation.createFromBitmap(rs, bm);
                Allocation out = Allocation.createTyped(rs, bmAlloc.getType());
                ScriptIntrinsicBlur scriptC = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                scriptC.setRadius(blurradius);
                scriptC.setInput(bmAlloc);
                scriptC.forEach(out);
                out.copyTo(bm);
                scriptC.destroy();
                out.destroy();
                bmAlloc.destroy();
            }
            is.close();
            return bm;
        }
    }

    @Override
    public Bounds getBounds() {
        if (bounds == null) {
            try (ZipFile zipFile = new ZipFile(zip)) {
                ZipEntry entry = zipFile.getEntry("" + time + ".json");
                if (entry != null) {
                    InputStreamReader isr = new InputStreamReader(zipFile.getInputStream(entry));
                    BoundsProxy boundsProxy = new Gson().fromJson(
                            new JsonReader(isr), BoundsProxy.class);
                    isr.close();
                    // Absent fields keep their default of zero, so two zero latitudes mean the
                    // newer keys were missing. For example, lowerLatitude 47.2 selects the new
                    // branch, while older JSON falls through and is parsed directly as Bounds.
                    if (boundsProxy.lowerLatitude != 0 || boundsProxy.upperLatitude != 0) {
                        // new format
                        bounds = new Bounds(new LatLon(boundsProxy.lowerLatitude, boundsProxy.lowerLongitude), new LatLon(boundsProxy.upperLatitude, boundsProxy.upperLongitude));
                    } else {
                        // old format
                        isr  = new InputStreamReader(zipFile.getInputStream(entry));
                        bounds = new Gson().fromJson(new JsonReader(isr), Bounds.class);
                        isr.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bounds;
    }

    @Override
    public ArrayList<Float> getFloatArray() {
        ArrayList<Float> list = new ArrayList<>();
        try {
            ZipFile zipFile = new ZipFile(zip);
            ZipEntry entry = zipFile.getEntry("" + time + ".png");
            // A missing entry yields an empty list.
            if (entry == null) {
                zipFile.close();
            } else {
                // Each float takes four bytes, so a 4096-byte entry reserves room for 1024 values.
                list.ensureCapacity((int) (entry.getSize() / 4));
                DataInputStream dis = new DataInputStream(zipFile.getInputStream(entry));
                try {
                    // Reads big-endian floats until EOFException ends the loop, which is the
                    // normal exit and closes both streams. One to three trailing bytes also end in
                    // EOF and are dropped.
                    for (; ; ) {
                        list.add(dis.readFloat());
                    }
                } catch (EOFException ignored) {
                    dis.close();
                    zipFile.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public TextureHolder getImage() {
        try {
            // Any exception, including runtime ones, results in null.
            return new BitmapTextureHolder(getBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WindTextureHolder getWindImage() {
        try {
            // The flag selects the small variant; only IOException is caught here.
            return new ImplWindTextureHolder(getBitmap(), false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WindTextureHolder getWindImageSmall() {
        try {
            return new ImplWindTextureHolder(getBitmap(), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calling this triggers the bounds read if nothing is cached yet.
     */
    public boolean isOk() {
        return (getBounds() != null);
    }

    /**
     * The radius affects only bitmaps decoded after this call.
     */
    public void setBlur(int blurradius) {
        this.blurradius = blurradius;
    }
}

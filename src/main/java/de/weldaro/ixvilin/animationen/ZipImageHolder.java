package de.weldaro.ixvilin.animationen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.render.BitmapTextureHolder;
import de.weldaro.ixvilin.shared.map.Bounds;
import de.weldaro.ixvilin.shared.map.ImageHolder;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.WindTextureHolder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Implements a {@link ImageHolder} class decoding the {@link #getImage() image} from a
 * resource file stored inside a ZIP archive.
 */
public class ZipImageHolder extends ImageHolder {

    /**
     * The archive is owned by the caller; this class never closes it.
     */
    private ZipFile zipFile;
    private BitmapFactory.Options options;
    private String zipEntry;

    public ZipImageHolder(ZipFile zipFile, String zipEntry, BitmapFactory.Options options) {
        this.zipFile = zipFile;
        this.zipEntry = zipEntry;
        this.options = options;
    }

    /**
     * Constructs a {@code TextureHolder} from the image stored inside the archive
     * under the entry {@code zipEntry} and returns it.
     *
     * @return the {@code TextureHolder} instance, or {@code null} if decoding fails
     */
    @Override
    public TextureHolder getImage() {
        // Any failure, including a missing entry, is logged and yields null.
        try {
            return new BitmapTextureHolder(getBitmap());
        } catch (Exception ex) {
            // just print some debugging output and return null
            ex.printStackTrace();
            return null;
        }
    }

    private Bitmap getBitmap() throws IOException {
        // The entry is looked up on every call, so a missing entry only shows as a failure here.
        ZipEntry entry = zipFile.getEntry(zipEntry);
        InputStream input = zipFile.getInputStream(entry);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    @Override
    public Bounds getBounds() {
        // This holder supplies no geographic bounds.
        return null;
    }

    /**
     * Reads the entry as big-endian floats; a missing entry or read error yields an empty or
     * partial list.
     */
    @Override
    public ArrayList<Float> getFloatArray() {
        ArrayList<Float> floatArray = new ArrayList<>();
        try {
            ZipEntry entry = zipFile.getEntry(zipEntry);
            if (entry != null) {
                // Uses the uncompressed size, four bytes per float; an unknown size of -1 gives a
                // capacity hint of zero.
                floatArray.ensureCapacity((int) (entry.getSize() / 4));
                DataInputStream stream = new DataInputStream(zipFile.getInputStream(entry));
                try {
                    while(true) {
                        floatArray.add(stream.readFloat());
                    }
                } catch (EOFException e) {
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return floatArray;
    }

    @Override
    public String getRun() {
        return null;
    }

    @Override
    public long getTime() {
        return 0L;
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

/*
 * Frame spread over several archives keyed by image type. The untyped getters always throw, so
 * callers must use the typed variants. Each typed call opens the type's archive and reads the
 * entry named after this frame's timestamp: .png for the bitmap, .binary for points and .json for
 * bounds. Bounds are parsed once per type and cached.
 */
package de.weldaro.ixvilin.animationen;

import de.weldaro.ixvilin.shared.map.Bounds;
import de.weldaro.ixvilin.shared.map.LatLon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MultiZipImageHolder extends ImageHolder {
    /**
     * Maps type to archive path. It is the section's loadedImageTypes map itself, not a copy.
     */
    HashMap<String, String>zip;
    /**
     * Cache of parsed bounds per type, filled lazily by getBounds.
     */
    HashMap<String, Bounds> bounds = new HashMap<>();

    public MultiZipImageHolder(long time, boolean past, HashMap<String, String> zip) {
        super(time,past);
        this.zip = zip;
    }

    @Override
    public Bitmap getImage() throws IOException {
        throw new IOException("no type supplied for typed section");
    }

    @Override
    public LatLon getLowerLeft() throws IOException {
        throw new IOException("no type supplied for typed section");
    }

    @Override
    public LatLon getUpperRight() throws IOException {
        throw new IOException("no type supplied for typed section");
    }

    public LatLon getUpperRight(String type) throws IOException {
        return getBounds(type).getUpperRight();
    }

    public LatLon getLowerLeft(String type) throws IOException {
        return getBounds(type).getLowerLeft();
    }

    public Bitmap getImage(String type) throws IOException {
        if (zip.get(type)!= null) {
            try (ZipFile file = new ZipFile(zip.get(type))) {
                // A missing .png entry is reported as an IOException.
                ZipEntry entry = file.getEntry(time+".png");
                if (entry == null) {
                    throw new IOException(time + ".png is missing for type " + type);
                }
                try (InputStream is = file.getInputStream(entry)) {
                    // BitmapFactory returns null when the entry cannot be decoded, so callers can
                    // receive null without an exception.
                    return BitmapFactory.decodeStream(is, null, getBitmapFactoryOptions());
                }
            }
        } else {
            throw new IOException("zip file is missing for type " + type);
        }
    }

    public float[] getPoints(String type) throws IOException {
        if (zip.get(type) != null) {
            try (ZipFile file = new ZipFile(zip.get(type))) {
                ZipEntry entry = file.getEntry(time+".binary");
                if (entry == null) {
                    throw new IOException(time + ".binary is missing for type " + type);
                }
                try (InputStream is = file.getInputStream(entry)) {
                    ByteBuffer buffer = readToByteBuffer(is);
                    // Four bytes make one float, read in ByteBuffer's default big-endian order. A
                    // 10-byte entry yields 2 floats; the trailing 2 bytes are ignored.
                    float[]coords = new float[buffer.remaining()/4];
                    for (int i = 0; i < coords.length; i++) {
                        coords[i] = buffer.getFloat();
                    }
                    return coords;
                }
            }
        } else {
            throw new IOException("zip file is missing for type " + type);
        }
    }

    /**
     * Copies the stream in 1 KiB chunks until read returns -1, then wraps the collected bytes.
     */
    private ByteBuffer readToByteBuffer(InputStream is) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        do {
            read = is.read(buffer);
            if (read == -1) {
                break;
            }
            os.write(buffer, 0, read);
        } while (true);
        return ByteBuffer.wrap(os.toByteArray());
    }

    /**
     * Only the first call per type touches the archive; later calls return the cached Bounds.
     */
    private Bounds getBounds(String type) throws IOException {
        if (bounds.get(type) == null) {
            if (zip.get(type) != null) {
                ZipFile file = new ZipFile(zip.get(type));

                ZipEntry entry = file.getEntry(time + ".json");
                if (entry == null) {
                    // Closed by hand here, because the try-with-resources below that would close
                    // it has not been entered yet.
                    file.close();
                    throw new IOException(time + ".json is missing for type " + type);
                }
                // Listing file in the resource list closes the archive along with the reader once
                // parsing ends.
                try (file; InputStreamReader inputStreamReader = new InputStreamReader(file.getInputStream(entry))) {
                    bounds.put(type, new Gson().fromJson(new JsonReader(inputStreamReader), Bounds.class));
                }
            } else {
                throw new IOException("zip file is missing for type " + type);
            }
        }
        return bounds.get(type);
    }
}

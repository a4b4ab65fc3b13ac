/*
 * Serves an ImageHolder whose only real content is a raw file of big-endian floats, which
 * getFloatArray reads whole into a list. Bounds are a fixed box, and image, run, time and both
 * wind images return null or zero. The two static helpers read any text file into a single string
 * and do not depend on the held file.
 */
package de.weldaro.ixvilin.animationen;

import de.weldaro.ixvilin.shared.map.Bounds;
import de.weldaro.ixvilin.shared.map.ImageHolder;
import de.weldaro.ixvilin.shared.map.LatLon;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.WindTextureHolder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileImageHolder extends ImageHolder {

    private File file;

    public FileImageHolder(File file) {
        this.file = file;
    }

    /**
     * Joins the lines with a single newline, so the result has no trailing newline and \r\n
     * endings become \n. An empty stream gives an empty string. Closing the reader also closes the
     * wrapped stream.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        Boolean firstLine = true;
        while ((line = reader.readLine()) != null) {
            if (firstLine) {
                sb.append(line);
                firstLine = false;
            } else {
                sb.append("\n").append(line);
            }
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The finally block closes the file stream even when reading throws. A missing path throws
     * FileNotFoundException from the FileInputStream constructor before the try block starts.
     */
    public static String getStringFromFile(String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret;
        try {
            ret = convertStreamToString(fin);
        } finally {
            //Make sure you close all streams.
            fin.close();
        }
        return ret;
    }

    @Override
    public Bounds getBounds() {
        // Fixed box of latitudes 45.5 to 55.9 and longitudes 1.4 to 17.0, whatever the file holds.
        return new Bounds(new LatLon(45.5, 1.4), new LatLon(55.9, 17.0));
    }

    @Override
    public ArrayList<Float> getFloatArray() {
        ArrayList<Float> floatArray = new ArrayList<>();
        try {
            // Reserves one slot per four bytes, the size of a float. For example, a 40-byte file
            // reserves 10 slots.
            floatArray.ensureCapacity((int) (file.length() / 4));
            DataInputStream stream = new DataInputStream(new FileInputStream(file));
            try {
                // This loop normally ends when readFloat throws EOFException. Up to three trailing
                // bytes that cannot form a whole float are dropped.
                while(true) {
                    floatArray.add(stream.readFloat());
                }
            } catch (EOFException e) {
                // End of data reached.
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            // Any other failure, such as a missing file, is printed. The floats read so far are
            // then returned, possibly as an empty list.
            e.printStackTrace();
        }
        return floatArray;
    }

    @Override
    public TextureHolder getImage() {
        return null;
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

/*
 * Section whose download is one archive of frames named by timestamp. It picks the last step up to
 * the requested time that has both a .png and a .json entry, and returns a ZipImageHolder for that
 * time and path. It returns null when the section is not loaded, no step qualifies, or the archive
 * cannot be read.
 */
package de.weldaro.ixvilin.animationen;

import java.util.zip.ZipFile;

public class ZipSection extends Section {
    /**
     * Spacing between frame timestamps, counted from start.
     */
    protected long timeStep;

    @Override
    public ImageHolder getBestMatchingImage(long time) {
        if (isLoaded()) {
            try {

                long lastConsistent = 0;
                ZipFile zipFile = new ZipFile(localPath);
                // For start 0, end 900, step 300 and time 700, the steps checked are 0, 300 and
                // 600.
                for (long t = start; t <= Math.min(time, end); t = t + timeStep) {
                    if (zipFile.getEntry(t + ".png") != null) {
                        if (zipFile.getEntry(t + ".json") != null) {
                            lastConsistent = t;
                        }
                    }
                }
                zipFile.close();
                // A result of 0 counts as none found, so a frame at timestamp 0 is never returned.
                if (lastConsistent != 0) {
                    return new ZipImageHolder(lastConsistent, past, localPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

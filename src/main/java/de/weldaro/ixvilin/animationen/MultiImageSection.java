/*
 * Section built from several downloads, one archive per image type. Each load call fetches one
 * missing type, and the section counts as loaded only when every entry of imageTypes has a local
 * path. Frame selection then walks the time steps and keeps the last step present in all archives.
 * setImageTypes must run before load or isLoaded, because it creates loadedImageTypes.
 */
package de.weldaro.ixvilin.animationen;

import android.content.Context;

import ch.ubique.libs.net.d;
import ch.ubique.libs.net.i;

import de.weldaro.ixvilin.net.BaseUrls;
import de.weldaro.ixvilin.net.DownloadRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

public class MultiImageSection extends ZipSection {
    String[] imageTypes;

    /**
     * Copies start, end, timeStep, past, run and the file map only. The copy needs setImageTypes
     * before use, and its base stays unset.
     */
    public MultiImageSection(MultiImageSection source) {
        this.start = source.start;
        this.end = source.end;
        this.timeStep = source.timeStep;
        this.past = source.past;
        this.run = source.run;
        this.files = new HashMap<>();
        for (Map.Entry<String, String> entry : source.files.entrySet()) {
            files.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Maps each image type to the relative path that load appends to the resolved base.
     */
    HashMap<String, String> files;
    /**
     * Maps each image type to the local file path of its downloaded archive.
     */
    HashMap<String, String> loadedImageTypes;

    @Override
    public ImageHolder getBestMatchingImage(long time) {
        if (isLoaded()) {
            HashMap<String, ZipFile> allZips = new HashMap<>();
            try {
                allZips = getAllZips();
                long lastConsistent = 0;
                // For start 1000, end 1600, step 300 and time 1450, the steps checked are 1000 and
                // 1300; 1600 lies past min(1450, 1600).
                for (long t = start; t <= Math.min(time, end); t = t + timeStep) {
                    boolean allContained = true;
                    for (String type : imageTypes) {
                        // BLITZ only needs a .binary entry; every other type needs both a .png and
                        // a .json entry for the step.
                        if (type.equals("BLITZ")) {
                            if (allZips.get(type).getEntry(t + ".binary") == null) {
                                allContained = false;
                                break;
                            }
                        } else {
                            if (allZips.get(type) == null || allZips.get(type).getEntry(t + ".png") == null || allZips.get(type).getEntry(t + ".json") == null) {
                                allContained = false;
                                break;
                            }
                        }
                    }
                    if (allContained) {
                        lastConsistent = t;
                    }
                }
                // The archives are closed here; the returned holder reopens them by path from
                // loadedImageTypes.
                for (ZipFile zipFile : allZips.values()) {
                    zipFile.close();
                }
                // A result of 0 means no step qualified, so a step at timestamp 0 can never be
                // chosen.
                if (lastConsistent != 0) {
                    return new MultiZipImageHolder(lastConsistent, past, loadedImageTypes);
                }
            } catch (Exception e) {
                closeQuietly(allZips);
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void closeQuietly(HashMap<String, ZipFile> zips) {
        for (ZipFile zipFile : zips.values()) {
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Opens an archive only for types that already have a local path. If one fails to open, the
     * ones already opened are closed before the exception is rethrown.
     */
    private HashMap<String, ZipFile> getAllZips() throws IOException {
        HashMap<String, ZipFile> allZips = new HashMap<>();
        try {
            for (String type : imageTypes) {
                if (loadedImageTypes.containsKey(type)) {
                    allZips.put(type, new ZipFile(loadedImageTypes.get(type)));
                }
            }
        } catch (IOException | RuntimeException e) {
            closeQuietly(allZips);
            throw e;
        }
        return allZips;
    }

    @Override
    public void load(Context context, i.a canceller) {
        String typeToLoad = nextImageTypeToLoad();
        String url;
        url = files.get(typeToLoad);
        d download = new d<>(new DownloadRequest(BaseUrls.resolve(base) + url));
        download.a(canceller);
        try {
            // The value passed to i is 172800000, the product 2·24·60·60·1000.
            download.i(2 * 24 * 60 * 60 * 1000L)
                    .kx();
            String localPath = download.kG().getAbsolutePath();
            loadedImageTypes.put(typeToLoad, localPath);
        } catch (Exception e) {
            error = e;
        }
    }

    /**
     * Returns the first type, in imageTypes order, that has no local path yet, or null once all
     * are present.
     */
    public String nextImageTypeToLoad() {
        for (String imageType : imageTypes) {
            if (loadedImageTypes.get(imageType) == null) {
                return imageType;
            }
        }
        return null;
    }

    @Override
    public boolean isLoaded() {
        return nextImageTypeToLoad() == null;
    }

    public void setImageTypes(String[] imageType) {
        this.imageTypes = imageType;
        this.loadedImageTypes = new HashMap<>();
    }

    /**
     * Builds a new array holding a copy-constructed section for each element.
     */
    public static MultiImageSection[] arrayCopy(MultiImageSection[] sections) {
        MultiImageSection[] multiImageSections = new MultiImageSection[sections.length];
        for (int i = 0; i < sections.length; i++) {
            multiImageSections[i] = new MultiImageSection(sections[i]);
        }
        return multiImageSections;
    }
}

/*
 * Describes one time slice of the animation from start to end, with one file per layer key, the
 * layers it requires and its range id. Layers are looked up through getSectionLayer. Load state
 * comes from the files plus a set of layers marked loaded by covering ranges, and toShared
 * converts the section into the animation library's form.
 */
package de.weldaro.ixvilin.model;

import de.weldaro.ixvilin.shared.map.GlobalRange;
import de.weldaro.ixvilin.shared.map.Section;
import de.weldaro.ixvilin.shared.map.SectionLayer;

import io.ralmetra.layer.animation.animation.AnimationDataSection;
import io.ralmetra.layer.animation.animation.AnimationRange;
import io.ralmetra.layer.animation.animation.AnimationSectionFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DataSection extends Section {

    /**
     * Stores the given list and map without copying, so later changes to them are seen by this
     * section.
     */
    public DataSection(long start, long end, ArrayList<String> requiredLayers, int rangeId, HashMap<String, DataSectionFile> files) {
        super();
        this.start = start;
        this.end = end;
        this.requiredLayers = requiredLayers;
        this.rangeId = rangeId;
        this.files = files;
    }

    private long start;

    @Override
    public long getEnd() {
        return end;
    }

    private long end;

    private ArrayList<String> requiredLayers;
    private HashMap<String, DataSectionFile> files;
    private HashSet<String> additionallyLoadedSet;

    /**
     * Image types are ignored here; the layers come only from the files map.
     */
    @Override
    public void setImageTypes(ArrayList<String> imageTypes) {

    }

    @Override
    public int getRange() {
        return rangeId;
    }

    /**
     * Every key starting with ORTE_ is served by the single ORTE file, so ORTE_A and ORTE_B return
     * the same object. For DRUCK and FI_50K the blur radius is set to 5 on each lookup, and the
     * value stays on that shared file object. An unknown layer returns null.
     */
    @Override
    public SectionLayer getSectionLayer(String layer) {
        if (layer.startsWith("ORTE_")) {
            layer = "ORTE";
        }
        DataSectionFile dataSectionFile = files.get(layer);
        if (dataSectionFile != null) {
            if ("DRUCK".equalsIgnoreCase(layer) || "FI_50K".equalsIgnoreCase(layer)) {
                dataSectionFile.setBlurRadius(5);
            }
        }
        return dataSectionFile;
    }

    @Override
    public ArrayList<String> getSectionLayerKeys() {
        // Returns a new list on each call, so callers may change it without touching files.
        return new ArrayList<>(files.keySet());
    }

    @Override
    public long getStart() {
        return start;
    }

    private int rangeId;

    /**
     * Null required layers means not loaded. A required layer found in the additionally loaded set
     * counts as loaded; the remaining layers are still checked. Layers missing from
     * files are ignored.
     */
    public boolean isLoaded() {
        if (requiredLayers == null) {
            return false;
        }
        for (String layer : requiredLayers) {
            // A layer marked through setLoaded skips the file check, even if its file has not been
            // downloaded.
            if (additionallyLoadedSet != null && additionallyLoadedSet.contains(layer)) {
                continue;
            }
            if (files.containsKey(layer) && !files.get(layer).isLoaded()) {
                return false;
            }
        }
        return true;

    }

    /**
     * Records the layer key only when the range fully covers this section. For a section [100,
     * 200], range [50, 250] is recorded and [150, 250] is not. The set is created on first use.
     */
    public void setLoaded(String files, AnimationRange range) {
        DataSectionFile sectionFile = this.files.get(files);
        if (start >= range.getStart() && end <= range.getEnd()) {
            if (additionallyLoadedSet == null) {
                additionallyLoadedSet = new HashSet<>();
            }
            additionallyLoadedSet.add(files);
        }
    }

    /**
     * Returns the first error met while iterating the HashMap, whose order is not defined. With
     * several failed files, which error comes back may therefore vary; null means no file has an
     * error.
     */
    public Exception getError() {
        for (DataSectionFile sectionFile : files.values()) {
            if (sectionFile.hasError()) {
                return sectionFile.getError();
            }
        }
        return null;
    }

    public HashMap<String, DataSectionFile> getFiles() {
        return files;
    }

    @Override
    public void setRequiredLayers(ArrayList<String> layers) {
        this.requiredLayers = layers;
    }

    /**
     * Builds a new map of shared files and widens rangeId to long for the shared section.
     */
    public AnimationDataSection toShared() {
        HashMap<String, AnimationSectionFile> newFiles = new HashMap<>();
        files.forEach(new DataSectionFileConsumer(newFiles));
        return new AnimationDataSection(
                start,
                end,
                (long) rangeId,
                newFiles);
    }

    /**
     * The map is raw; the value put is the shared form of the file, under the same key.
     */
    public static void putSharedFile(HashMap newFiles, String key, DataSectionFile dataSectionFile) {
        newFiles.put(key, dataSectionFile.toShared());
    }

    /**
     * Copies start and end from the range and starts with an empty list of required layers. With
     * that empty list, isLoaded returns true until layers are set.
     */
    public DataSection(GlobalRange range) {
        super();
        this.start = range.getStart();
        this.end = range.getEnd();
        this.requiredLayers = new ArrayList<>();
    }
}

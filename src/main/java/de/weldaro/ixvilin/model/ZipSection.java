/*
 * A Section backed by one data file. Start, end, range id and time step are returned as stored,
 * while every layer lookup, load check and error query goes through a single DataSectionFile that
 * is created on first use. toDataSection builds a separate DataSection holding a new
 * DataSectionFile stored under the animation type's name, so that file's load state is not shared
 * with this section.
 */
package de.weldaro.ixvilin.model;

import de.weldaro.ixvilin.shared.map.AnimationType;
import de.weldaro.ixvilin.shared.map.Section;
import de.weldaro.ixvilin.shared.map.SectionLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ZipSection extends Section {
    private long start;
    private long end;
    private String file;
    private long timeStep;
    private int rangeId;
    DataSectionFile dataSectionFile;

    /**
     * Built from timeStep and file on the first call and reused after that, so isLoaded, getError
     * and getSectionLayer all see the same instance.
     */
    private DataSectionFile getFile() {
        if (dataSectionFile == null) {
            dataSectionFile = new DataSectionFile(timeStep, file);
        }
        return dataSectionFile;
    }

    @Override
    public long getEnd() {
        return end;
    }

    /**
     * Returns null when the file reports no error.
     */
    public Exception getError() {
        if (getFile().hasError()) {
            return getFile().getError();
        }
        return null;
    }

    @Override
    public int getRange() {
        return rangeId;
    }

    @Override
    public SectionLayer getSectionLayer(String key) {
        // The key is ignored, so every key yields the same file; this matches the single "x" key
        // listed by getSectionLayerKeys.
        return getFile();
    }

    @Override
    public ArrayList<String> getSectionLayerKeys() {
        return new ArrayList<>(Collections.singletonList("x"));
    }

    @Override
    public void setImageTypes(ArrayList<String> strings) {
    }

    @Override
    public void setRequiredLayers(ArrayList<String> strings) {
    }

    @Override
    public long getStart() {
        return start;
    }

    public long getTimeStep() {
        return timeStep;
    }

    public boolean isLoaded() {
        return getFile().isLoaded();
    }

    public DataSection toDataSection(AnimationType type) {
        HashMap<String, DataSectionFile> files = new HashMap<>();
        // A new file object is used here rather than the cached one, so the returned section
        // starts with its own unloaded file.
        files.put(type.name(), new DataSectionFile(timeStep, file));
        return new DataSection(start, end, new ArrayList<>(), rangeId, files);
    }
}

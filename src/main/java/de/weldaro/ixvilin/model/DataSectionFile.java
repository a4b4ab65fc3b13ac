/*
 * Represents one layer file of an animation section: a zip archive fetched from the API base URL
 * plus a relative path, cached on disk, then read for images and weather station JSON. load
 * downloads and checks the archive; after that, getImage and getWeatherstationData read from the
 * local path. cancelLoading can stop a running download through the stored canceller. Only
 * timeStep and file are non-transient, so Gson serialization carries just those two.
 */
package de.weldaro.ixvilin.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.loader.CachedFileLoader;
import app.loader.LoadResult;

import app.result.ApiConfig;

import de.weldaro.ixvilin.animationen.ZipSectionImagerHolder;
import de.weldaro.ixvilin.shared.map.ImageHolder;
import de.weldaro.ixvilin.shared.map.SectionLayer;
import de.weldaro.ixvilin.shared.map.SectionLoadingType;
import de.weldaro.ixvilin.shared.map.WeatherstationDataHolder;

import http.HttpException;

import io.ralmetra.layer.animation.animation.AnimationSectionFile;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import http.HttpRequest;

import com.google.gson.stream.JsonReader;

public class DataSectionFile extends SectionLayer {

    private long timeStep;

    private String file;

    /**
     * These transient values are set at run time: localPath, loaded and error by load, blurRadius
     * by setBlurRadius.
     */
    private transient String localPath;
    private transient LoadResult.Canceller canceller;
    private transient boolean loaded = false;
    private transient Exception error;
    private transient Gson gson;
    private transient HashMap<String, WeatherstationDataHolder> weatherstationDataCache;
    private transient int blurRadius;

    /**
     * Chains to the private constructor, so Gson, the cache and the defaults are set up before the
     * two fields are assigned.
     */
    public DataSectionFile(long timeStep, String file) {
        this();
        this.timeStep = timeStep;
        this.file = file;
    }

    /**
     * Reads the field once into a local, so the field being cleared to null after the check cannot
     * lead to a call on null.
     */
    @Override
    public void cancelLoading() {
        LoadResult.Canceller canceller = this.canceller;
        if (canceller != null) {
            canceller.cancel();
        }
    }

    public Exception getError() {
        return error;
    }

    public String getFile() {
        return file;
    }

    @Override
    public ImageHolder getImage(long previewTime) {
        if (loaded) {
            ZipSectionImagerHolder imageHolder = new ZipSectionImagerHolder(previewTime, false, localPath);
            imageHolder.setBlur(blurRadius);
            if (imageHolder.isOk()) {
                return imageHolder;
            }
        }
        return null;
    }

    @Override
    public long getTimeStep() {
        return timeStep;
    }

    @Override
    public WeatherstationDataHolder getWeatherstationData(long previewTime, String layer) {
        String key = previewTime + layer;
        if (weatherstationDataCache.containsKey(key)) {
            return weatherstationDataCache.get(key);
        }

        try (ZipFile zipFile = new ZipFile(localPath)) {
            ZipEntry entry = zipFile.getEntry(previewTime + "_" + layer + ".json");
            InputStream stream = zipFile.getInputStream(entry);
            HashMap<String, HashMap<String, Float>> data = gson.fromJson(new JsonReader(new InputStreamReader(stream)), new TypeToken<HashMap<String, HashMap<String, Float>>>() {
            }.getType());


            WeatherstationDataHolder holder = new WeatherstationDataHolderImpl(data);
            weatherstationDataCache.put(key, holder);
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean hasError() {
        return error != null;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void load(SectionLoadingType type) {
        CachedFileLoader loader = new CachedFileLoader<>(new HttpRequest(ApiConfig.getBaseUrl(null) + file));
        canceller = loader.getCanceller();
        try {
            loader.setMinAge(86400000L).download();
            localPath = loader.getFile().getAbsolutePath();
            // Opening the file as a ZipFile also throws for a file that is not a valid archive,
            // and that case lands in the general catch.
            try (ZipFile test = new ZipFile(localPath)) {
                if (test.size() == 0) {
                    throw new IllegalStateException("Zip file is empty!");
                }
            }
            loaded = true;
        } catch (HttpException e) {
            error = null;
        } catch (Exception e) {
            error = e;
        }
        // Clears the canceller once loading ends, whatever the outcome.
        synchronized (this) {
            canceller = null;
        }
    }

    @Override
    public void resetError() {
        error = null;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    /**
     * Marks the file loaded without downloading and leaves localPath unchanged.
     */
    public void setLoaded() {
        loaded = true;
    }

    /**
     * Wraps the parsed JSON map. find looks up the outer key and returns the inner map as is, or
     * null if the key is absent.
     */
    private static class WeatherstationDataHolderImpl extends WeatherstationDataHolder {
        HashMap<String, HashMap<String, Float>> data;

        public WeatherstationDataHolderImpl(HashMap<String, HashMap<String, Float>> data) {
            this.data = data;
        }

        @Override
        public HashMap<String, Float> find(String id) {
            return data.get(id);
        }
    }

    /**
     * Sets up the transient members any instance needs: a Gson instance and an empty weather
     * station cache.
     */
    private DataSectionFile() {
        loaded = false;
        blurRadius = 0;
        gson = new Gson();
        this.weatherstationDataCache = new HashMap<>();
    }

    /**
     * Only file and timeStep are passed on; the two middle slots are null.
     */
    public AnimationSectionFile toShared() {
        return new AnimationSectionFile(file, null, null, timeStep);
    }

}

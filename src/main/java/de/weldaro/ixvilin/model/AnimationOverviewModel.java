/*
 * Holds one animation overview: time sections, global ranges, isobar data, and for Blitz, Orte,
 * precipitation and cloud the time of the last measurement and of the first forecast. setLoaded
 * passes ranges that finished loading on to the sections they touch. The conversion methods build
 * the animation library's own range and overview models from this data.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.CreateInstanceWhenNull;

import de.weldaro.ixvilin.animationen.ArrayListSupplier;
import de.weldaro.ixvilin.shared.map.AnimationMeasurementTimes;
import de.weldaro.ixvilin.shared.map.GlobalRange;

import io.ralmetra.layer.animation.animation.AnimationRange;
import io.ralmetra.layer.animation.animation.RangeModel;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class AnimationOverviewModel {

    private String type;
    private boolean mobile;
    @CreateInstanceWhenNull
    private ArrayList<DataSection> data;
    @CreateInstanceWhenNull
    private ArrayList<GlobalRange> ranges;

    private IsobarsDataModel isobarsData;
    private long lastBlitzMeasurement;
    private long firstBlitzForecast;
    private long lastOrteMeasurement;
    private long firstOrteForecast;
    private long lastPrecipitationMeasurement;
    private long firstPrecipitationForecast;
    private long lastCloudMeasurement;
    private long firstCloudForecast;

    /**
     * Arguments go in the order precipitation, cloud, Blitz, then Orte, each as last measurement
     * followed by first forecast. This differs from the field order, so it must stay aligned with
     * the AnimationMeasurementTimes constructor when layers are added.
     */
    public AnimationMeasurementTimes getAnimationMeasurementTimes() {
        return new AnimationMeasurementTimes(lastPrecipitationMeasurement, firstPrecipitationForecast, lastCloudMeasurement, firstCloudForecast, lastBlitzMeasurement, firstBlitzForecast, lastOrteMeasurement, firstOrteForecast);
    }

    public ArrayList<DataSection> getData() {
        return data;
    }

    public long getFirstPrecipitationForecast() {
        return firstPrecipitationForecast;
    }

    public IsobarsDataModel getIsobarsData() {
        return isobarsData;
    }

    public ArrayList<GlobalRange> getRanges() {
        return ranges;
    }

    public String getType() {
        return type;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setData(ArrayList<DataSection> data) {
        this.data = data;
    }

    /**
     * Every loaded range is tested against every section, so the cost is ranges times sections;
     * nothing happens when data is null. The three clauses match a range that starts inside the
     * section, ends inside it or spans it.
     */
    public void setLoaded(String files, ArrayList<AnimationRange> loadedRanges) {
        if (data != null) {
            for (AnimationRange range : loadedRanges) {
                for (DataSection section : data) {
                    // For a section [100, 200]: range [150, 300] matches by its start, [50, 150]
                    // by its end and [50, 300] by spanning it. [50, 100] also matches, because its
                    // end equals the section start. [200, 300] does not, because the start test
                    // excludes the section end. DataSection.setLoaded then records only ranges
                    // that fully cover the section.
                    if ((range.getStart() >= section.getStart() && range.getStart() < section.getEnd()) ||
                            (range.getEnd() >= section.getStart() && range.getEnd() <= section.getEnd()) ||
                            (range.getStart() <= section.getStart() && range.getEnd() >= section.getEnd())) {
                        section.setLoaded(files, range);
                    }
                }
            }
        }
    }

    public static RangeModel toRangeModel(GlobalRange range) {
        return new RangeModel(range.getRangeId(),range.getStart(),range.getEnd(),range.getTitle());
    }

    public void setRanges(ArrayList<GlobalRange> ranges) {
        this.ranges = ranges;
    }

    /**
     * Only data, ranges and the Blitz measurement and forecast times are passed on; every other
     * slot of the shared model gets null. Each list is mapped element by element into a fresh
     * list.
     */
    public io.ralmetra.layer.animation.animation.AnimationOverviewModel toShared() {
        return new io.ralmetra.layer.animation.animation.AnimationOverviewModel(null,
                data.stream().map(new SectionToSharedFunction()).collect(Collectors.toCollection(new ArrayListSupplier<>())),
                ranges.stream().map(new GlobalRangeToAnimationFunction()).collect(Collectors.toCollection(new ArrayListSupplier<>())),
                null,
                null,
                null,
                null,
                null,
                lastBlitzMeasurement,
                firstBlitzForecast,
                null);
    }
}

/*
 * Deprecated serializable record of one warning: region, type, level, texts, optional altitude
 * bounds and validity start and end. getWarnLevelWeight and isVorabWarnung derive a weight and a
 * flag from level and type. TYPE_HITZE and TYPE_UV are the constants compared in that weight.
 */
package de.weldaro.ixvilin.model;

import java.io.Serializable;

@Deprecated
public class WarningEntryLegacy implements Serializable {

    public static final int TYPE_HITZE = 8;
    public static final int TYPE_UV = 9;
    public static final int TYPES_COUNT = 10;
    public static final int TYPE_EXT_HOCHWASSER = 10;
    public static final int TYPE_EXT_LAWINE = 11;
    public static final int TYPE_EXT_STURMFLUT = 12;
    private static final long serialVersionUID = 1L;
    private int regionId;

    private int type;

    private int level;

    private String headline;
    private String event;

    private String text;

    private String description;

    private String instruction;

    /**
     * The altitude bounds are boxed Integers, so they may be null, and the getters return them as
     * is.
     */
    private Integer altitudeStart;

    private Integer altitudeEnd;

    private long start;

    private long end;

    private String points;

    @SuppressWarnings("unused")
    public String getPoints() {
        return points;
    }

    public int getRegionId() {
        return regionId;
    }

    /**
     * Leaves every field at its default value.
     */
    public WarningEntryLegacy() {
    }

    public WarningEntryLegacy(int regionId, int type, int level, String headline, String event, String text, String description, String instruction, Integer altitudeStart, Integer altitudeEnd, long start, long end) {
        super();
        this.regionId = regionId;
        this.type = type;
        this.level = level;
        this.headline = headline;
        this.event = event;
        this.text = text;
        this.description = description;
        this.instruction = instruction;
        this.altitudeStart = altitudeStart;
        this.altitudeEnd = altitudeEnd;
        this.start = start;
        this.end = end;
    }

    public Integer getAltitudeEnd() {
        return altitudeEnd;
    }

    public Integer getAltitudeStart() {
        return altitudeStart;
    }

    public String getDescription() {
        return description;
    }

    public String getEvent() {
        return event;
    }

    public String getHeadline() {
        return headline;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getText() {
        return text;
    }

    /**
     * getValidFrom and getValidTo return the start and end fields under other names.
     */
    public long getValidFrom() {
        return start;
    }

    public long getValidTo() {
        return end;
    }

    public int getWarnLevel() {
        return level;
    }

    /**
     * The checks run in order, so level decides before type. Level 1 with type 8 gives 3.5; level
     * 2 with type 8 gives 1.5; level 3 with type 9 gives 1.4; level 3 of any other type gives 3.0,
     * since the level itself is the fallback weight.
     */
    public float getWarnLevelWeight() {
        // pre-warnings weigh most; heat and UV warnings get fixed weights
        if (level == 1) {
            return 3.5f;
        }
        if (type == TYPE_HITZE) {
            return 1.5f;
        }
        if (type == TYPE_UV) {
            return 1.4f;
        }

        return level;
    }

    public int getWarnType() {
        return type;
    }

    /**
     * Uses the same level 1 test that yields the 3.5 weight.
     */
    public boolean isVorabWarnung() {
        return (level == 1);
    }
}

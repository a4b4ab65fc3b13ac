/*
 * Holds one weather warning for a region: its type code, level, text fields, an optional altitude
 * band and a validity window. There are no setters, so the all-arguments constructor is the only
 * way to fill the fields, and the getters then hand them out unchanged. getWarnLevelWeight turns
 * the level and type into a float weight, and isVorabWarnung applies the same level test as its
 * first branch.
 */
package de.weldaro.ixvilin.model;

import java.io.Serializable;

@Deprecated
public class WarningEntry implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the field
     * layout stays compatible.
     */
    private final static long serialVersionUID = 1L;

    public final static int TYPE_HITZE = 8;
    public final static int TYPE_UV = 9;

    public static final int TYPE_EXT_HOCHWASSER = 10;
    public static final int TYPE_EXT_LAWINE = 11;
    public static final int TYPE_EXT_STURMFLUT = 12;

    public static final int TYPES_COUNT = 10;

    private int regionId;
    private int type;
    private int level;
    private String headline;
    private String event;
    private String text;
    private String description;
    private String instruction;
    /**
     * These are boxed Integers, so either bound can be null, and the getters then return null.
     */
    private Integer altitudeStart;
    private Integer altitudeEnd;
    private long start;
    private long end;

    private String points;

    /**
     * Leaves every reference field null and every number zero.
     */
    public WarningEntry() {
    }

    public WarningEntry(int regionId, int type, int level, String headline, String event, String text,
                        String description, String instruction, Integer altitudeStart, Integer altitudeEnd, long start, long end) {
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

    public String getPoints() {
        return points;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getText() {
        return text;
    }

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
     * Level 1 is checked before the type, so a heat warning at level 1 weighs 3.5. At level 3, a
     * TYPE_HITZE warning gives 1.5, while any type other than TYPE_HITZE or TYPE_UV gives 3.0.
     */
    public float getWarnLevelWeight() {
        // level 1 marks an advance warning
        if (level == 1) {
            return 3.5f;
        } else if (type == TYPE_HITZE) {
            return 1.5f;
        } else if (type == TYPE_UV) {
            return 1.4f;
        } else {
            return level;
        }
    }

    public int getWarnType() {
        return type;
    }

    /**
     * This matches the first branch of getWarnLevelWeight, so any entry for which this returns
     * true weighs 3.5.
     */
    public boolean isVorabWarnung() {
        return level == 1;
    }

}

/*
 * Holds a list of warnings with a timestamp, per-key lists of WarningEntry under binnenSee, and a
 * per-type array of maximum levels. NowcastWarning describes one warning: type, level, start and
 * end, texts, affected regions and an optional altitude band. Region carries a polygon, a triangle
 * array and its own altitude band. Cloning a warning and then calling setAltitudeFromRegion gives
 * a copy with one region's band, leaving the original's band untouched.
 */
package de.weldaro.ixvilin.model;

import java.util.ArrayList;
import java.util.HashMap;

public class NowcastWarnings {

    private NowcastWarning[] warnings;
    private long time;
    private HashMap<String, ArrayList<WarningEntry>> binnenSee;
    /**
     * Indexed by warning type; the setter stores the given array itself, so later changes to that
     * array show here.
     */
    private int[] maxWarnLevelOfType;

    public long getTime() {
        return time;
    }

    public NowcastWarning[] getWarnings() {
        return warnings;
    }

    public int[] getMaxWarnLevelOfType(){
        return maxWarnLevelOfType;
    }
    public void setMaxWarnLevelOfType(int[]types){
        maxWarnLevelOfType=types;
    }

    public HashMap<String, ArrayList<WarningEntry>> getBinnenSee() {
        return binnenSee;
    }


    public static class NowcastWarning implements Cloneable {
        int type;
        int level;
        long start;
        long end;
        String event;
        String description;
        Region[] regions;
        Integer altitudeStart;
        Integer altitudeEnd;

        public int getType() {
            return type;
        }

        public int getLevel() {
            return level;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public String getEvent() {
            return event;
        }

        public String getDescription() {
            return description;
        }

        public Region[] getRegions() {
            return regions;
        }

        /**
         * Level 1 is the only level treated as VorabInformation; every other value, including 0,
         * returns false.
         */
        public boolean isVorabInformation() {
            return level == 1;
        }

        public Integer getAltitudeStart() {
            return altitudeStart;
        }

        public Integer getAltitudeEnd() {
            return altitudeEnd;
        }

        /**
         * Shallow copy: the regions array and the Strings are shared with the original, so only
         * reassigning a field on the copy is independent. Since the class implements Cloneable,
         * the catch branch does not run, and the result is not null.
         */
        @Override
        public NowcastWarning clone() {
            NowcastWarning object = null;
            try {
                object = (NowcastWarning) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return object;
        }

        /**
         * Copies both Integer bounds as they are, so a null in the region becomes null here;
         * region itself must not be null.
         */
        public void setAltitudeFromRegion(final Region region) {
            this.altitudeStart = region.getAltitudeStart();
            this.altitudeEnd = region.getAltitudeEnd();
        }
    }

    public static class Region {
        double[] polygon;
        int[] triangles;
        Integer altitudeStart;
        Integer altitudeEnd;

        public Integer getAltitudeStart() {
            return altitudeStart;
        }

        public Integer getAltitudeEnd() {
            return altitudeEnd;
        }

        public double[] getPolygon() {
            return polygon;
        }

        public int[] getTriangles() {
            return triangles;
        }
    }

}

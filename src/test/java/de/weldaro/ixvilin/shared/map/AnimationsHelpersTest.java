package de.weldaro.ixvilin.shared.map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

public class AnimationsHelpersTest {
    @Test
    public void rangesLieOneAfterTheOtherAlongX() {
        ArrayList<GlobalRange> ranges = new ArrayList<>();
        ranges.add(new GlobalRange(1, 0, 1000, "past", 0.1, ""));
        ranges.add(new GlobalRange(2, 1000, 3000, "forecast", 0.05, ""));

        assertEquals(200.0, AnimationsHelpers.totalLength(ranges), 1e-9);
        assertEquals(125.0, AnimationsHelpers.xForAnimationRangeTime(new AnimationRangeTime(1500, null), ranges), 1e-9);
        assertEquals(1500, AnimationsHelpers.timeForCurrentX(125.0, ranges).getTime());
        // beyond the end of the time line the time is 0 (AnimationScroller falls back to the last end)
        assertEquals(0, AnimationsHelpers.timeForCurrentX(250.0, ranges).getTime());
    }
}

package de.weldaro.ixvilin.util;

import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;
import de.weldaro.ixvilin.shared.map.WarningEntry;

import app.extensions.WarningEndTimesKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class GraphUtils {

    public static boolean isActiveAt(long time, WarningEntry warning) {
        // Both bounds are inclusive, so a warning is active at its exact start and end.
        return warning.getStart() <= time &&
                WarningEndTimesKt.getEndOrMax(warning) >= time;
    }

    /**
     * Removes the list entries which are not active at call of function
     * @param warningEntries The complete list of warnings to filter for active warnings.
     * @return List containing warnings active at current time.
     */
    public static List<WarningEntry> filterActive(List<WarningEntry> warningEntries) {
        // The time is read once, so every entry is checked against the same instant.
        long time = System.currentTimeMillis();
        return warningEntries.stream()
                .filter(new ActiveWarningPredicate(time))
                .collect(Collectors.toList());
    }

    /**
     * Creates a new warning list that keeps the first warning of each type,
     * counting preliminary information (level 1) as a separate type.
     * @param warnings List of different warnings to create the specific graph.
     * @return List of warnings of different warning types.
     */
    public static ArrayList<WarningEntryGraph> distinctByTypeAndLevel(List<WarningEntryGraph> warnings) {
        Set<Integer> processed = new HashSet<>();
        ArrayList<WarningEntryGraph> uniqueList = new ArrayList<>();

        for (WarningEntryGraph warning: warnings) {
            // Adding 100 for level 1 keeps preliminary information apart from real levels of the
            // same type; this holds while types stay below 100.
            int type = warning.getType() + (warning.getLevel() == 1 ? 100 : 0);
            // The first entry in list order wins; later duplicates are dropped.
            if (!processed.contains(type)) {
                uniqueList.add(warning);
                processed.add(type);
            }
        }

        return uniqueList;
    }

    /**
     * Converts an existing WarningEntry to a WarningEntryGraph representation
     * @param warning The warning to convert to graph representation
     * @return The warning entry graph representation of the given warning
     */
    public static WarningEntryGraph toGraph(WarningEntry warning) {
        return new WarningEntryGraph(warning.getType(),
                warning.getLevel(), warning.getHeadline(),
                warning.getEvent(), warning.getDescriptionText(),
                warning.getText(), warning.getInstruction(),
                warning.getInstructionHtml(), warning.getAltitudeStart(),
                warning.getAltitudeEnd(), warning.getStart(),
                warning.getEnd(), warning.getPoints(),
                warning.getRegionId(), warning.getWarnId());
    }


    /**
     * Converts an existing WarningEntryGraph to a WarningEntry representation
     * @param graph The warning to convert to WarningEntry representation.
     * @return The warning entry representation of the given warning.
     */
    public static WarningEntry toEntry(WarningEntryGraph graph) {
        return new WarningEntry(graph.getType(),
                graph.getLevel(), graph.getHeadline(),
                graph.getEvent(), graph.getDescriptionText(),
                graph.getText(), graph.getInstruction(),
                graph.getInstructionHtml(), graph.getAltitudeStart(),
                graph.getAltitudeEnd(), graph.getStart(),
                graph.getEnd(), graph.getPoints(),
                graph.getRegionId(), graph.getWarnId(), new ArrayList<>());
    }

    public static float graphScale(WarningEntryGraph item) {
        if (item.getLevel() == 1) {
            // Preliminary information gets a fixed scale of 3.5, and type 9 a fixed 1.4, whatever
            // the level; for example level 3 of another type scales to 3.0.
            return 3.5f;
        } else if (item.getType() == 9) {
            return 1.4f;
        } else {
            return item.getLevel();
        }
    }

    public static boolean isValidLevel(int level){
        // Both 0 and 9 count as valid.
        return level >= 0 && level <= 9;
    }
}

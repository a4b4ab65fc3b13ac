/*
 * Checks the lookups from report strings to SolvotiaReportStage and SolvotiaReportPlantPhase. It
 * also checks the rules that tie each stage's offered plant phases to its plant group and keep the
 * other stages out of the main list.
 */
package de.weldaro.ixvilin.controller.solvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A report's category and auspraegung name its stage and plant phase; stages offer only phases of their own plant group. */
public class SolvotiaReportStageTest {

    @Test
    public void unknownOrMissingCategoryHasNoStage() {
        assertEquals(SolvotiaReportStage.BLATTFALL, SolvotiaReportStage.fromCategory("BLATTFALL"));
        assertNull(SolvotiaReportStage.fromCategory("GLAETTE"));
        // The lookup is case-sensitive, so the lower-case name of a known stage finds nothing.
        assertNull(SolvotiaReportStage.fromCategory("blattfall"));
        assertNull(SolvotiaReportStage.fromName(null));
        assertNull(SolvotiaReportPlantPhase.fromAuspraegung("GLAETTE_GLATT"));
        // An auspraegung that names a real phase, ROSSKASTANIE_BLATTFALL, resolves to a phase
        // whose plant is ROSSKASTANIE.
        assertEquals(SolvotiaReportPlant.ROSSKASTANIE, SolvotiaReportPlantPhase.fromAuspraegung("ROSSKASTANIE_BLATTFALL").getPlant());
    }

    @Test
    public void everyStageOffersAnOtherPlantOfItsOwnGroupLast() {
        for (SolvotiaReportStage stage : SolvotiaReportStage.values()) {
            for (SolvotiaReportPlantPhase phase : stage.getPlantPhases()) {
                // The message names the stage and the phase, so a failure shows which pair breaks
                // the wild-or-fruit rule.
                assertEquals(stage + " / " + phase, stage.isWildOrFruit(), phase.getPlant().isWildOrFruit());
            }
            SolvotiaReportPlantPhase last = stage.getPlantPhases().get(stage.getPlantPhases().size() - 1);
            assertTrue(stage.name(), last.isOtherPlantType());
        }
        // If isOtherPlantType were true for every phase, the loop's last-phase check would pass
        // trivially; this assertion rules that out.
        assertFalse(SolvotiaReportPlantPhase.fromAuspraegung("APFEL_BLUETE").isOtherPlantType());
    }

    @Test
    public void otherStagesAreOfferedApartFromTheMainStages() {
        for (SolvotiaReportStage stage : SolvotiaReportStage.getOtherReportStages()) {
            assertTrue(stage.isOtherStage());
            assertFalse(SolvotiaReportStage.getReportStages().contains(stage));
        }
        // This compares sizes only: the main and other lists together count as many stages as the
        // enum holds.
        assertEquals(SolvotiaReportStage.values().length,
            SolvotiaReportStage.mainStages().size() + SolvotiaReportStage.otherStages().size());
    }
}

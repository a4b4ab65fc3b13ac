/*
 * Defines the fixed set of report stages, each tied to a label string, an icon, a wild-or-fruit
 * versus crop flag, an "other stage" flag and a read-only, ordered list of plant phases. Lookups
 * turn a sent or stored constant name back into a stage by scanning every constant, and give null
 * instead of throwing when nothing matches. mainStages and otherStages split the constants on the
 * otherStage flag and keep their declaration order, and the report-screen helpers return those
 * splits. So the order of the constants below decides the order in which stages are offered, and
 * renaming a constant changes the key that fromName matches.
 */
package de.weldaro.ixvilin.controller.solvotia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.weldaro.ixvilin.R;

/**
 * The phenological stage a phenology report is made for: what a report names as its "category"
 * (the constant name is sent and stored). A stage belongs to the wild plants and fruit or to the
 * agricultural crops, and lists the plant phases one can report for it, in the order they are
 * offered. The "other" stages are named by the user (customStageTitle).
 */
public enum SolvotiaReportStage {
    /**
     * The third argument true puts the stage in the wild plants and fruit group, and the fourth
     * false makes it a main stage. Like every constant here, its phase list ends with its group's
     * OTHER_PFLANZENART phase.
     */
    BLUETE(R.string.solvotia_stage_bluete, R.drawable.solvotia_stage_bluete, true, false,
            SolvotiaReportPlantPhase.HASEL_BLUETE,
            SolvotiaReportPlantPhase.SCHWARZE_ERLE_BLUETE,
            SolvotiaReportPlantPhase.KORNELKIRSCHE_BLUETE,
            SolvotiaReportPlantPhase.FORSYTHIE_BLUETE,
            SolvotiaReportPlantPhase.BUSCHWINDROESCHEN_BLUETE,
            SolvotiaReportPlantPhase.LOEWENZAHN_BLUETE,
            SolvotiaReportPlantPhase.SCHLEHE_BLUETE,
            SolvotiaReportPlantPhase.SUESSKIRSCHE_BLUETE,
            SolvotiaReportPlantPhase.ROTE_JOHANNESBEERE_BLUETE,
            SolvotiaReportPlantPhase.STACHELBEERE_BLUETE,
            SolvotiaReportPlantPhase.BIRNE_BLUETE,
            SolvotiaReportPlantPhase.APFEL_BLUETE,
            SolvotiaReportPlantPhase.HAENGE_BIRKE_BLUETE,
            SolvotiaReportPlantPhase.ESCHE_BLUETE,
            SolvotiaReportPlantPhase.FLIEDER_BLUETE,
            SolvotiaReportPlantPhase.ROSSKASTANIE_BLUETE,
            SolvotiaReportPlantPhase.WIESEN_FUCHSSCHWANZ_BLUETE,
            SolvotiaReportPlantPhase.WIESEN_KNAEUELGRAS_BLUETE,
            SolvotiaReportPlantPhase.EBERESCHE_BLUETE,
            SolvotiaReportPlantPhase.ROBINIE_BLUETE,
            SolvotiaReportPlantPhase.SCHWARZE_HOLUNDER_BLUETE,
            SolvotiaReportPlantPhase.SOMMER_LINDE_BLUETE,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_WILDPFLANZEN_OBST_BLUETE),
    BLATTENTFALTUNG(R.string.solvotia_stage_blattentfaltung, R.drawable.solvotia_stage_blattentfaltung, true, false,
            SolvotiaReportPlantPhase.STACHELBEERE_BLATTENTFALTUNG,
            SolvotiaReportPlantPhase.HAENGE_BIRKE_BLATTENTFALTUNG,
            SolvotiaReportPlantPhase.ROSSKASTANIE_BLATTENTFALTUNG,
            SolvotiaReportPlantPhase.LAERCHE_BLATTENTFALTUNG,
            SolvotiaReportPlantPhase.ROTBUCHE_BLATTENTFALTUNG,
            SolvotiaReportPlantPhase.EICHE_BLATTENTFALTUNG,
            SolvotiaReportPlantPhase.ESCHE_BLATTENTFALTUNG,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_WILDPFLANZEN_OBST_BLATTENTFALTUNG),
    AUSTRIEB(R.string.solvotia_stage_austrieb, R.drawable.solvotia_stage_austrieb, true, false,
            SolvotiaReportPlantPhase.FICHTE_AUSTRIEB,
            SolvotiaReportPlantPhase.KIEFER_AUSTRIEB,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_WILDPFLANZEN_OBST_AUSTRIEB),
    FRUCHTREIFE(R.string.solvotia_stage_fruchtreife, R.drawable.solvotia_stage_fruchtreife, true, false,
            SolvotiaReportPlantPhase.ROTE_JOHANNESBEERE_FRUCHTREIFE,
            SolvotiaReportPlantPhase.STACHELBEERE_FRUCHTREIFE,
            SolvotiaReportPlantPhase.SUESSKIRSCHE_FRUCHTREIFE,
            SolvotiaReportPlantPhase.EBERESCHE_FRUCHTREIFE,
            SolvotiaReportPlantPhase.SCHWARZE_HOLUNDER_FRUCHTREIFE,
            SolvotiaReportPlantPhase.SCHLEHE_FRUCHTREIFE,
            SolvotiaReportPlantPhase.BIRNE_FRUCHTREIFE,
            SolvotiaReportPlantPhase.APFEL_FRUCHTREIFE,
            SolvotiaReportPlantPhase.ROSSKASTANIE_FRUCHTREIFE,
            SolvotiaReportPlantPhase.EICHE_FRUCHTREIFE,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_WILDPFLANZEN_OBST_FRUCHTREIFE),
    BLATTVERFAERBUNG(R.string.solvotia_stage_blattverfaerbung, R.drawable.solvotia_stage_blattverfaerbung, true, false,
            SolvotiaReportPlantPhase.HAENGE_BIRKE_BLATTVERFAERBUNG,
            SolvotiaReportPlantPhase.ROSSKASTANIE_BLATTVERFAERBUNG,
            SolvotiaReportPlantPhase.ROTBUCHE_BLATTVERFAERBUNG,
            SolvotiaReportPlantPhase.EICHE_BLATTVERFAERBUNG,
            SolvotiaReportPlantPhase.EBERESCHE_BLATTVERFAERBUNG,
            SolvotiaReportPlantPhase.LAERCHE_BLATTVERFAERBUNG,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_WILDPFLANZEN_OBST_BLATTVERFAERBUNG),
    BLATTFALL(R.string.solvotia_stage_blattfall, R.drawable.solvotia_stage_blattfall, true, false,
            SolvotiaReportPlantPhase.HAENGE_BIRKE_BLATTFALL,
            SolvotiaReportPlantPhase.ROSSKASTANIE_BLATTFALL,
            SolvotiaReportPlantPhase.ROTBUCHE_BLATTFALL,
            SolvotiaReportPlantPhase.EICHE_BLATTFALL,
            SolvotiaReportPlantPhase.LAERCHE_BLATTFALL,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_WILDPFLANZEN_OBST_BLATTFALL),
    /**
     * From here to ERNTE come the crop main stages, with wildOrFruit false. Their lists differ by
     * crop: MAIS appears only under AUFGANG, ERNTE and SONSTIGES_STADIUM_LANDWIRTSCHAFT, and
     * WINTERRAPS does not appear under AEHRENSCHIEBEN.
     */
    AUFGANG(R.string.solvotia_stage_aufgang, R.drawable.solvotia_stage_aufgang, false, false,
            SolvotiaReportPlantPhase.WINTERGERSTE_AUFGANG,
            SolvotiaReportPlantPhase.WINTERROGGEN_AUFGANG,
            SolvotiaReportPlantPhase.WINTERWEIZEN_AUFGANG,
            SolvotiaReportPlantPhase.WINTERRAPS_AUFGANG,
            SolvotiaReportPlantPhase.HAFER_AUFGANG,
            SolvotiaReportPlantPhase.MAIS_AUFGANG,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_LANDWIRTSCHAFT_AUFGANG),
    AEHRENSCHIEBEN(R.string.solvotia_stage_aehrenschieben, R.drawable.solvotia_stage_aehrenschieben, false, false,
            SolvotiaReportPlantPhase.WINTERGERSTE_AEHRENSCHIEBEN,
            SolvotiaReportPlantPhase.WINTERROGGEN_AEHRENSCHIEBEN,
            SolvotiaReportPlantPhase.WINTERWEIZEN_AEHRENSCHIEBEN,
            SolvotiaReportPlantPhase.HAFER_AEHRENSCHIEBEN,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_LANDWIRTSCHAFT_AEHRENSCHIEBEN),
    GELBREIFE(R.string.solvotia_stage_gelbreife, R.drawable.solvotia_stage_gelbreife, false, false,
            SolvotiaReportPlantPhase.WINTERGERSTE_GELBREIFE,
            SolvotiaReportPlantPhase.WINTERROGGEN_GELBREIFE,
            SolvotiaReportPlantPhase.WINTERWEIZEN_GELBREIFE,
            SolvotiaReportPlantPhase.WINTERRAPS_GELBREIFE,
            SolvotiaReportPlantPhase.HAFER_GELBREIFE,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_LANDWIRTSCHAFT_GELBREIFE),
    ERNTE(R.string.solvotia_stage_ernte, R.drawable.solvotia_stage_ernte, false, false,
            SolvotiaReportPlantPhase.WINTERGERSTE_ERNTE,
            SolvotiaReportPlantPhase.WINTERROGGEN_ERNTE,
            SolvotiaReportPlantPhase.WINTERWEIZEN_ERNTE,
            SolvotiaReportPlantPhase.WINTERRAPS_ERNTE,
            SolvotiaReportPlantPhase.HAFER_ERNTE,
            SolvotiaReportPlantPhase.MAIS_ERNTE,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_LANDWIRTSCHAFT_ERNTE),
    /**
     * With both flags true this stage goes to otherStages, not mainStages. Its list holds one
     * phase for each plant found in the six wild-or-fruit main stages (the 22 of BLUETE, plus
     * LAERCHE, ROTBUCHE, EICHE, FICHTE and KIEFER), then the OTHER_PFLANZENART phase.
     */
    SONSTIGES_STADIUM_WILDPFLANZEN_OBST(R.string.solvotia_stage_sonstiges_stadium_wildpflanzen_obst, R.drawable.solvotia_stage_sonstiges_stadium_wildpflanzen_obst, true, true,
            SolvotiaReportPlantPhase.HASEL_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.SCHWARZE_ERLE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.KORNELKIRSCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.FORSYTHIE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.BUSCHWINDROESCHEN_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.LOEWENZAHN_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.SCHLEHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.SUESSKIRSCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.ROTE_JOHANNESBEERE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.STACHELBEERE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.BIRNE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.APFEL_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.HAENGE_BIRKE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.ESCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.FLIEDER_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.ROSSKASTANIE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.WIESEN_FUCHSSCHWANZ_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.WIESEN_KNAEUELGRAS_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.EBERESCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.ROBINIE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.SCHWARZE_HOLUNDER_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.SOMMER_LINDE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.LAERCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.ROTBUCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.EICHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.FICHTE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.KIEFER_SONSTIGES_STADIUM_WILDPFLANZEN_OBST,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_WILDPFLANZEN_OBST_SONSTIGES_STADIUM_WILDPFLANZEN_OBST),
    /**
     * The crop counterpart of the stage above, with wildOrFruit false and otherStage true. It
     * lists each of the six crops that appear in the crop main stages, then the OTHER_PFLANZENART
     * phase.
     */
    SONSTIGES_STADIUM_LANDWIRTSCHAFT(R.string.solvotia_stage_sonstiges_stadium_landwirtschaft, R.drawable.solvotia_stage_sonstiges_stadium_landwirtschaft, false, true,
            SolvotiaReportPlantPhase.WINTERGERSTE_SONSTIGES_STADIUM_LANDWIRTSCHAFT,
            SolvotiaReportPlantPhase.WINTERROGGEN_SONSTIGES_STADIUM_LANDWIRTSCHAFT,
            SolvotiaReportPlantPhase.WINTERWEIZEN_SONSTIGES_STADIUM_LANDWIRTSCHAFT,
            SolvotiaReportPlantPhase.WINTERRAPS_SONSTIGES_STADIUM_LANDWIRTSCHAFT,
            SolvotiaReportPlantPhase.HAFER_SONSTIGES_STADIUM_LANDWIRTSCHAFT,
            SolvotiaReportPlantPhase.MAIS_SONSTIGES_STADIUM_LANDWIRTSCHAFT,
            SolvotiaReportPlantPhase.OTHER_PFLANZENART_LANDWIRTSCHAFT_SONSTIGES_STADIUM_LANDWIRTSCHAFT);

    /**
     * Android string resource id of the stage's label.
     */
    private final int stageResource;
    /**
     * Android drawable resource id of the stage's icon.
     */
    private final int iconResource;
    /**
     * True for the wild plants and fruit group, false for the crop group.
     */
    private final boolean wildOrFruit;
    /**
     * The only field mainStages and otherStages test, so flipping it moves a stage between the two
     * lists.
     */
    private final boolean otherStage;
    private final List<SolvotiaReportPlantPhase> plantPhases;

    SolvotiaReportStage(int stageResource, int iconResource, boolean wildOrFruit, boolean otherStage, SolvotiaReportPlantPhase... plantPhases) {
        this.stageResource = stageResource;
        this.iconResource = iconResource;
        this.wildOrFruit = wildOrFruit;
        this.otherStage = otherStage;
        // Arrays.asList wraps the varargs array, which each constant gets fresh, and the
        // unmodifiable wrapper makes add, set and remove throw UnsupportedOperationException.
        // Callers therefore share one fixed list per constant.
        this.plantPhases = Collections.unmodifiableList(Arrays.asList(plantPhases));
    }

    public int getStageResource() {
        return stageResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public boolean isWildOrFruit() {
        return wildOrFruit;
    }

    public boolean isOtherStage() {
        return otherStage;
    }

    /**
     * Hands out the same read-only list on every call, so a caller that needs to sort or filter it
     * must copy it first.
     */
    public List<SolvotiaReportPlantPhase> getPlantPhases() {
        return plantPhases;
    }

    /**
     * The plant phases of a stage (what SolvotiaReportStageSupplier hands out on demand).
     */
    public static List<SolvotiaReportPlantPhase> getStageValue(SolvotiaReportStage stage) {
        // The stage must not be null, because the call on it would throw a NullPointerException.
        return stage.getPlantPhases();
    }

    /**
     * The stage of a report's category; null for null or an unknown category.
     */
    public static SolvotiaReportStage fromCategory(String category) {
        // Category strings and constant names are the same keys, so the match is exact and
        // case-sensitive: "BLUETE" gives BLUETE, while "bluete" or "BLUETE " gives null.
        return fromName(category);
    }

    /**
     * The stage with this constant name; null for null or an unknown name.
     */
    public static SolvotiaReportStage fromName(String name) {
        // Handled up front so that a report without a category yields null rather than failing in
        // equals.
        if (name == null) {
            return null;
        }
        // A linear scan over the twelve constants is used in place of valueOf, which would throw
        // IllegalArgumentException for an unknown name; this loop falls through to null instead.
        for (SolvotiaReportStage stage : values()) {
            if (stage.name().equals(name)) {
                return stage;
            }
        }
        return null;
    }

    /** The stages with their own plant lists, in enum order. */
    public static List<SolvotiaReportStage> mainStages() {
        // A new ArrayList is built on each call, so a caller may change it without affecting
        // anyone else. It holds ten stages: the six wild-or-fruit ones (BLUETE through BLATTFALL),
        // then the four crop ones (AUFGANG through ERNTE).
        List<SolvotiaReportStage> result = new ArrayList<>();
        for (SolvotiaReportStage stage : values()) {
            if (!stage.otherStage) {
                result.add(stage);
            }
        }
        return result;
    }

    /** The stages the user names himself, in enum order. */
    public static List<SolvotiaReportStage> otherStages() {
        // Gives exactly two stages, SONSTIGES_STADIUM_WILDPFLANZEN_OBST and then
        // SONSTIGES_STADIUM_LANDWIRTSCHAFT, in a new list on each call.
        List<SolvotiaReportStage> result = new ArrayList<>();
        for (SolvotiaReportStage stage : values()) {
            if (stage.otherStage) {
                result.add(stage);
            }
        }
        return result;
    }

    /** The stages offered as buttons on the report screen. */
    public static List<SolvotiaReportStage> getReportStages() {
        // Only delegates, so changing which stages mainStages picks changes the report screen's
        // buttons too.
        return mainStages();
    }

    /** The stages offered under "other stage" on the report screen. */
    public static List<SolvotiaReportStage> getOtherReportStages() {
        // Only delegates to otherStages, and like it returns a fresh, modifiable list.
        return otherStages();
    }
}

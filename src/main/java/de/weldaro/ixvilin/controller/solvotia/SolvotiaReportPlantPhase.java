/*
 * Lists every plant-and-phase pairing a report can name, links each constant to its plant, and
 * derives photo and description lookups from the constant's name. The constant name is the only
 * identity the code uses. writeToParcel writes name(), CREATOR reads it back with valueOf,
 * fromAuspraegung matches it exactly, and resourceName lowercases it. Renaming a constant
 * therefore changes parcel decoding, report matching and resource lookup together. No ordinal or
 * stored index is read in this file, so reordering the constants affects only the order values()
 * returns.
 */
package de.weldaro.ixvilin.controller.solvotia;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One plant in one phenological phase: what a phenology report names as its "auspraegung" (the
 * constant name is sent and stored, see SolvotiaReportPublishFragment and CrowdsourcingMeldung).
 * Each phase belongs to a plant; the stages list their phases (SolvotiaReportStage.getPlantPhases).
 * The photo and the description text of a phase are optional resources named after the constant
 * ("solvotia_apfel_bluete", "solvotia_apfel_bluete_description").
 */
public enum SolvotiaReportPlantPhase implements Parcelable {
    /**
     * Constants are grouped by the phase suffix, and every group ends with an
     * OTHER_PFLANZENART_... constant. A plant appears once per group it belongs to, so
     * STACHELBEERE has _BLUETE, _BLATTENTFALTUNG, _FRUCHTREIFE and
     * _SONSTIGES_STADIUM_WILDPFLANZEN_OBST constants. A new constant needs only its plant, because
     * a missing photo or description resource falls back to 0 or "".
     */
    HASEL_BLUETE(SolvotiaReportPlant.HASEL),
    SCHWARZE_ERLE_BLUETE(SolvotiaReportPlant.SCHWARZE_ERLE),
    KORNELKIRSCHE_BLUETE(SolvotiaReportPlant.KORNELKIRSCHE),
    FORSYTHIE_BLUETE(SolvotiaReportPlant.FORSYTHIE),
    BUSCHWINDROESCHEN_BLUETE(SolvotiaReportPlant.BUSCHWINDROESCHEN),
    LOEWENZAHN_BLUETE(SolvotiaReportPlant.LOEWENZAHN),
    SCHLEHE_BLUETE(SolvotiaReportPlant.SCHLEHE),
    SUESSKIRSCHE_BLUETE(SolvotiaReportPlant.SUESSKIRSCHE),
    ROTE_JOHANNESBEERE_BLUETE(SolvotiaReportPlant.ROTE_JOHANNESBEERE),
    STACHELBEERE_BLUETE(SolvotiaReportPlant.STACHELBEERE),
    BIRNE_BLUETE(SolvotiaReportPlant.BIRNE),
    APFEL_BLUETE(SolvotiaReportPlant.APFEL),
    HAENGE_BIRKE_BLUETE(SolvotiaReportPlant.HAENGE_BIRKE),
    ESCHE_BLUETE(SolvotiaReportPlant.ESCHE),
    FLIEDER_BLUETE(SolvotiaReportPlant.FLIEDER),
    ROSSKASTANIE_BLUETE(SolvotiaReportPlant.ROSSKASTANIE),
    WIESEN_FUCHSSCHWANZ_BLUETE(SolvotiaReportPlant.WIESEN_FUCHSSCHWANZ),
    WIESEN_KNAEUELGRAS_BLUETE(SolvotiaReportPlant.WIESEN_KNAEUELGRAS),
    EBERESCHE_BLUETE(SolvotiaReportPlant.EBERESCHE),
    ROBINIE_BLUETE(SolvotiaReportPlant.ROBINIE),
    SCHWARZE_HOLUNDER_BLUETE(SolvotiaReportPlant.SCHWARZE_HOLUNDER),
    SOMMER_LINDE_BLUETE(SolvotiaReportPlant.SOMMER_LINDE),
    OTHER_PFLANZENART_WILDPFLANZEN_OBST_BLUETE(SolvotiaReportPlant.OTHER_PFLANZENART_WILDPFLANZEN_OBST),
    STACHELBEERE_BLATTENTFALTUNG(SolvotiaReportPlant.STACHELBEERE),
    HAENGE_BIRKE_BLATTENTFALTUNG(SolvotiaReportPlant.HAENGE_BIRKE),
    ROSSKASTANIE_BLATTENTFALTUNG(SolvotiaReportPlant.ROSSKASTANIE),
    LAERCHE_BLATTENTFALTUNG(SolvotiaReportPlant.LAERCHE),
    ROTBUCHE_BLATTENTFALTUNG(SolvotiaReportPlant.ROTBUCHE),
    EICHE_BLATTENTFALTUNG(SolvotiaReportPlant.EICHE),
    ESCHE_BLATTENTFALTUNG(SolvotiaReportPlant.ESCHE),
    OTHER_PFLANZENART_WILDPFLANZEN_OBST_BLATTENTFALTUNG(SolvotiaReportPlant.OTHER_PFLANZENART_WILDPFLANZEN_OBST),
    FICHTE_AUSTRIEB(SolvotiaReportPlant.FICHTE),
    KIEFER_AUSTRIEB(SolvotiaReportPlant.KIEFER),
    OTHER_PFLANZENART_WILDPFLANZEN_OBST_AUSTRIEB(SolvotiaReportPlant.OTHER_PFLANZENART_WILDPFLANZEN_OBST),
    ROTE_JOHANNESBEERE_FRUCHTREIFE(SolvotiaReportPlant.ROTE_JOHANNESBEERE),
    STACHELBEERE_FRUCHTREIFE(SolvotiaReportPlant.STACHELBEERE),
    SUESSKIRSCHE_FRUCHTREIFE(SolvotiaReportPlant.SUESSKIRSCHE),
    EBERESCHE_FRUCHTREIFE(SolvotiaReportPlant.EBERESCHE),
    SCHWARZE_HOLUNDER_FRUCHTREIFE(SolvotiaReportPlant.SCHWARZE_HOLUNDER),
    SCHLEHE_FRUCHTREIFE(SolvotiaReportPlant.SCHLEHE),
    BIRNE_FRUCHTREIFE(SolvotiaReportPlant.BIRNE),
    APFEL_FRUCHTREIFE(SolvotiaReportPlant.APFEL),
    ROSSKASTANIE_FRUCHTREIFE(SolvotiaReportPlant.ROSSKASTANIE),
    EICHE_FRUCHTREIFE(SolvotiaReportPlant.EICHE),
    OTHER_PFLANZENART_WILDPFLANZEN_OBST_FRUCHTREIFE(SolvotiaReportPlant.OTHER_PFLANZENART_WILDPFLANZEN_OBST),
    HAENGE_BIRKE_BLATTVERFAERBUNG(SolvotiaReportPlant.HAENGE_BIRKE),
    ROSSKASTANIE_BLATTVERFAERBUNG(SolvotiaReportPlant.ROSSKASTANIE),
    ROTBUCHE_BLATTVERFAERBUNG(SolvotiaReportPlant.ROTBUCHE),
    EICHE_BLATTVERFAERBUNG(SolvotiaReportPlant.EICHE),
    EBERESCHE_BLATTVERFAERBUNG(SolvotiaReportPlant.EBERESCHE),
    LAERCHE_BLATTVERFAERBUNG(SolvotiaReportPlant.LAERCHE),
    OTHER_PFLANZENART_WILDPFLANZEN_OBST_BLATTVERFAERBUNG(SolvotiaReportPlant.OTHER_PFLANZENART_WILDPFLANZEN_OBST),
    HAENGE_BIRKE_BLATTFALL(SolvotiaReportPlant.HAENGE_BIRKE),
    ROSSKASTANIE_BLATTFALL(SolvotiaReportPlant.ROSSKASTANIE),
    ROTBUCHE_BLATTFALL(SolvotiaReportPlant.ROTBUCHE),
    EICHE_BLATTFALL(SolvotiaReportPlant.EICHE),
    LAERCHE_BLATTFALL(SolvotiaReportPlant.LAERCHE),
    OTHER_PFLANZENART_WILDPFLANZEN_OBST_BLATTFALL(SolvotiaReportPlant.OTHER_PFLANZENART_WILDPFLANZEN_OBST),
    WINTERGERSTE_AUFGANG(SolvotiaReportPlant.WINTERGERSTE),
    WINTERROGGEN_AUFGANG(SolvotiaReportPlant.WINTERROGGEN),
    WINTERWEIZEN_AUFGANG(SolvotiaReportPlant.WINTERWEIZEN),
    WINTERRAPS_AUFGANG(SolvotiaReportPlant.WINTERRAPS),
    HAFER_AUFGANG(SolvotiaReportPlant.HAFER),
    MAIS_AUFGANG(SolvotiaReportPlant.MAIS),
    OTHER_PFLANZENART_LANDWIRTSCHAFT_AUFGANG(SolvotiaReportPlant.OTHER_PFLANZENART_LANDWIRTSCHAFT),
    WINTERGERSTE_AEHRENSCHIEBEN(SolvotiaReportPlant.WINTERGERSTE),
    WINTERROGGEN_AEHRENSCHIEBEN(SolvotiaReportPlant.WINTERROGGEN),
    WINTERWEIZEN_AEHRENSCHIEBEN(SolvotiaReportPlant.WINTERWEIZEN),
    HAFER_AEHRENSCHIEBEN(SolvotiaReportPlant.HAFER),
    OTHER_PFLANZENART_LANDWIRTSCHAFT_AEHRENSCHIEBEN(SolvotiaReportPlant.OTHER_PFLANZENART_LANDWIRTSCHAFT),
    WINTERGERSTE_GELBREIFE(SolvotiaReportPlant.WINTERGERSTE),
    WINTERROGGEN_GELBREIFE(SolvotiaReportPlant.WINTERROGGEN),
    WINTERWEIZEN_GELBREIFE(SolvotiaReportPlant.WINTERWEIZEN),
    WINTERRAPS_GELBREIFE(SolvotiaReportPlant.WINTERRAPS),
    HAFER_GELBREIFE(SolvotiaReportPlant.HAFER),
    OTHER_PFLANZENART_LANDWIRTSCHAFT_GELBREIFE(SolvotiaReportPlant.OTHER_PFLANZENART_LANDWIRTSCHAFT),
    WINTERGERSTE_ERNTE(SolvotiaReportPlant.WINTERGERSTE),
    WINTERROGGEN_ERNTE(SolvotiaReportPlant.WINTERROGGEN),
    WINTERWEIZEN_ERNTE(SolvotiaReportPlant.WINTERWEIZEN),
    WINTERRAPS_ERNTE(SolvotiaReportPlant.WINTERRAPS),
    HAFER_ERNTE(SolvotiaReportPlant.HAFER),
    MAIS_ERNTE(SolvotiaReportPlant.MAIS),
    OTHER_PFLANZENART_LANDWIRTSCHAFT_ERNTE(SolvotiaReportPlant.OTHER_PFLANZENART_LANDWIRTSCHAFT),
    /**
     * The SONSTIGES_STADIUM constants repeat each plant. The wild and fruit plants end in
     * _WILDPFLANZEN_OBST and the agriculture plants, from WINTERGERSTE onward, end in
     * _LANDWIRTSCHAFT, so the suffix differs between the two plant families.
     */
    HASEL_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.HASEL),
    SCHWARZE_ERLE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.SCHWARZE_ERLE),
    KORNELKIRSCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.KORNELKIRSCHE),
    FORSYTHIE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.FORSYTHIE),
    BUSCHWINDROESCHEN_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.BUSCHWINDROESCHEN),
    LOEWENZAHN_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.LOEWENZAHN),
    SCHLEHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.SCHLEHE),
    SUESSKIRSCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.SUESSKIRSCHE),
    ROTE_JOHANNESBEERE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.ROTE_JOHANNESBEERE),
    STACHELBEERE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.STACHELBEERE),
    BIRNE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.BIRNE),
    APFEL_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.APFEL),
    HAENGE_BIRKE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.HAENGE_BIRKE),
    ESCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.ESCHE),
    FLIEDER_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.FLIEDER),
    ROSSKASTANIE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.ROSSKASTANIE),
    WIESEN_FUCHSSCHWANZ_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.WIESEN_FUCHSSCHWANZ),
    WIESEN_KNAEUELGRAS_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.WIESEN_KNAEUELGRAS),
    EBERESCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.EBERESCHE),
    ROBINIE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.ROBINIE),
    SCHWARZE_HOLUNDER_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.SCHWARZE_HOLUNDER),
    SOMMER_LINDE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.SOMMER_LINDE),
    LAERCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.LAERCHE),
    ROTBUCHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.ROTBUCHE),
    EICHE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.EICHE),
    FICHTE_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.FICHTE),
    KIEFER_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.KIEFER),
    OTHER_PFLANZENART_WILDPFLANZEN_OBST_SONSTIGES_STADIUM_WILDPFLANZEN_OBST(SolvotiaReportPlant.OTHER_PFLANZENART_WILDPFLANZEN_OBST),
    WINTERGERSTE_SONSTIGES_STADIUM_LANDWIRTSCHAFT(SolvotiaReportPlant.WINTERGERSTE),
    WINTERROGGEN_SONSTIGES_STADIUM_LANDWIRTSCHAFT(SolvotiaReportPlant.WINTERROGGEN),
    WINTERWEIZEN_SONSTIGES_STADIUM_LANDWIRTSCHAFT(SolvotiaReportPlant.WINTERWEIZEN),
    WINTERRAPS_SONSTIGES_STADIUM_LANDWIRTSCHAFT(SolvotiaReportPlant.WINTERRAPS),
    HAFER_SONSTIGES_STADIUM_LANDWIRTSCHAFT(SolvotiaReportPlant.HAFER),
    MAIS_SONSTIGES_STADIUM_LANDWIRTSCHAFT(SolvotiaReportPlant.MAIS),
    OTHER_PFLANZENART_LANDWIRTSCHAFT_SONSTIGES_STADIUM_LANDWIRTSCHAFT(SolvotiaReportPlant.OTHER_PFLANZENART_LANDWIRTSCHAFT);

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR field, and it must pair
     * with writeToParcel below.
     */
    public static final Parcelable.Creator<SolvotiaReportPlantPhase> CREATOR = new Parcelable.Creator<SolvotiaReportPlantPhase>() {
        @Override
        public SolvotiaReportPlantPhase createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a string that names no constant, and
            // NullPointerException for null. Round-tripping works only with the string that
            // writeToParcel wrote: "APFEL_BLUETE" reads back as APFEL_BLUETE.
            return SolvotiaReportPlantPhase.valueOf(in.readString());
        }

        @Override
        public SolvotiaReportPlantPhase[] newArray(int size) {
            // The array comes back filled with nulls; Parcel fills it element by element.
            return new SolvotiaReportPlantPhase[size];
        }
    };

    /**
     * Set once in the constructor and never changed. Several phases share one plant, for example
     * the five ROSSKASTANIE constants.
     */
    private final SolvotiaReportPlant plant;

    SolvotiaReportPlantPhase(SolvotiaReportPlant plant) {
        this.plant = plant;
    }

    public SolvotiaReportPlant getPlant() {
        return plant;
    }

    /**
     * The "other plant" phases: the user searches or names the plant himself.
     */
    public boolean isOtherPlantType() {
        // Enum constants are singletons, so == is enough here.
        // OTHER_PFLANZENART_LANDWIRTSCHAFT_ERNTE gives true and MAIS_ERNTE gives false.
        return plant == SolvotiaReportPlant.OTHER_PFLANZENART_WILDPFLANZEN_OBST
                || plant == SolvotiaReportPlant.OTHER_PFLANZENART_LANDWIRTSCHAFT;
    }

    /**
     * The drawable of this phase, or 0 when there is none.
     */
    public int getImageResource(Context context) {
        // getIdentifier returns 0 when the package has no drawable of that name, so callers must
        // check for 0 before using the id. KIEFER_AUSTRIEB looks up the drawable
        // "solvotia_kiefer_austrieb".
        return context.getResources().getIdentifier(resourceName(), "drawable", context.getPackageName());
    }

    /**
     * The description text of this phase, or "" when there is none.
     */
    public String getDescription(Context context) {
        // The same base name with a "_description" suffix is looked up as a string resource:
        // APFEL_BLUETE looks up "solvotia_apfel_bluete_description".
        int id = context.getResources().getIdentifier(resourceName() + "_description", "string", context.getPackageName());
        // The 0 check is needed because getString with an unknown id throws
        // Resources.NotFoundException rather than returning null.
        return id == 0 ? "" : context.getString(id);
    }

    private String resourceName() {
        return "solvotia_" + name().toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * The phase named by a report's auspraegung; null for null or an unknown name.
     */
    public static SolvotiaReportPlantPhase fromAuspraegung(String auspraegung) {
        // name().equals(null) would only return false, so this check just returns early without
        // scanning the constants.
        if (auspraegung == null) {
            return null;
        }
        // This is a linear scan instead of valueOf, so an unknown or outdated name yields null
        // instead of throwing. The match is exact and case-sensitive: "apfel_bluete" gives null,
        // and only "APFEL_BLUETE" finds the constant.
        for (SolvotiaReportPlantPhase phase : values()) {
            if (phase.name().equals(auspraegung)) {
                return phase;
            }
        }
        // Callers receive null both for null input and for names of no constant, and cannot tell
        // the two apart.
        return null;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel content carries no file descriptors; only a string is written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written. The plant is not written because the constant restores it on
        // reading. A parcel written before a rename fails in valueOf when it is read back.
        dest.writeString(name());
    }
}

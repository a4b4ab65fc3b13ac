/*
 * Checks getPlantTitle, the Kotlin extension that turns a phenology report into its plant line. It
 * runs under Robolectric so the string resources resolve through the application context. Each
 * test builds its reports with one helper that varies only the category, the stage value and four
 * custom or fallback texts. It then compares the resulting line with a resource string or a
 * literal.
 */
package app.extensions;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

/** The plant line of a phenology report: the plant's own title, the searched plant with its family, or the user's own names. */
@RunWith(RobolectricTestRunner.class)
public class CrowdsourcingExtensionTest {

    /**
     * All other constructor arguments are fixed values (1L, 0L, 50.1, 8.7, zeros, nulls and an
     * empty list), so results can differ only through the six parameters.
     */
    private static CrowdsourcingMeldung report(String category, String auspraegung, String customStage, String customPlant,
                                               String searchedFallback, String familyFallback) {
        return new CrowdsourcingMeldung(1L, 0L, 50.1, 8.7, null, category, auspraegung, null, null, null, null, 0, 0,
            new ArrayList<>(), false, 0, null, null, null, null, customStage, customPlant, null, searchedFallback, null, familyFallback);
    }

    @Test
    public void knownPlantShowsItsTitle() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(context.getString(R.string.solvotia_pflanze_apfel),
            CrowdsourcingExtensionKt.getPlantTitle(report("BLUETE", "APFEL_BLUETE", null, null, null, null), context, true));
    }

    @Test
    public void otherPlantShowsSearchedPlantWithFamilyAndOtherStagePrefix() {
        Context context = ApplicationProvider.getApplicationContext();
        CrowdsourcingMeldung searched = report("BLUETE", "OTHER_PFLANZENART_WILDPFLANZEN_OBST_BLUETE", null, null, "Hasel", "Birkengewächse");
        assertEquals("Hasel (Birkengewächse)", CrowdsourcingExtensionKt.getPlantTitle(searched, context, true));
        // The boolean argument decides the stage prefix: with true the custom stage comes first,
        // giving "Knospen: Zierkirsche"; with false only the custom plant is returned, giving
        // "Zierkirsche".
        CrowdsourcingMeldung named = report("SONSTIGES_STADIUM_WILDPFLANZEN_OBST",
            "OTHER_PFLANZENART_WILDPFLANZEN_OBST_SONSTIGES_STADIUM_WILDPFLANZEN_OBST", "Knospen", "Zierkirsche", null, null);
        assertEquals("Knospen: Zierkirsche", CrowdsourcingExtensionKt.getPlantTitle(named, context, true));
        assertEquals("Zierkirsche", CrowdsourcingExtensionKt.getPlantTitle(named, context, false));
    }

    @Test
    public void unknownPlantOrStageGivesNoTitle() {
        Context context = ApplicationProvider.getApplicationContext();
        // Both cases give the empty string, not null: a category without plants (GLAETTE), and a
        // known plant value under a category the extension does not recognise (UNBEKANNT).
        assertEquals("", CrowdsourcingExtensionKt.getPlantTitle(report("GLAETTE", "GLAETTE_GLATT", null, null, null, null), context, true));
        assertEquals("", CrowdsourcingExtensionKt.getPlantTitle(report("UNBEKANNT", "APFEL_BLUETE", null, null, null, null), context, true));
    }
}

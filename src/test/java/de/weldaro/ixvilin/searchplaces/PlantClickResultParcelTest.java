package de.weldaro.ixvilin.searchplaces;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import de.weldaro.ixvilin.model.PhaenoSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chosen plant survives the parcel between screens (flag, result, custom name in that order). */
@RunWith(RobolectricTestRunner.class)
public class PlantClickResultParcelTest {

    @Test
    public void plantResultIsReadBackFromItsParcel() {
        Context context = ApplicationProvider.getApplicationContext();
        SearchItemClickResult.Plant plant = new SearchItemClickResult.Plant(
                new PhaenoSearchResult("no_such_plant_key", "Winterlinde", "no_such_family_key", "Linde"), null);
        Parcel parcel = Parcel.obtain();
        plant.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SearchItemClickResult.Plant read = SearchItemClickResult.Plant.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // unknown resource names fall back to the texts sent along
        assertEquals("Linde: Winterlinde", read.resolveTitle(context));
        assertEquals("Eigene", new SearchItemClickResult.Plant(null, "Eigene").resolveTitle(context));
    }
}

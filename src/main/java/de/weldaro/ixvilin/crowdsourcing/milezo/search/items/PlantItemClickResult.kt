/*
 * Carries the result of choosing a plant in the search, as a search result, a custom plant name,
 * or neither. The writer stores a presence flag, then the result's own fields only when the flag
 * is 1, then the name. The parcel constructor must read back in exactly this order. Android
 * rebuilds instances through CREATOR, which hands the parcel to that private constructor.
 */
package de.weldaro.ixvilin.crowdsourcing.milezo.search.items

import android.os.Parcel
import android.os.Parcelable
import de.weldaro.ixvilin.model.PhaenoSearchResult

class PlantItemClickResult(
    private val searchResult: PhaenoSearchResult? = null,
    private val customPlantName: String? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.run {
            // A 0 flag means no search result was written, so the nested read is skipped.
            if (readInt() == 0) null else PhaenoSearchResult.CREATOR.createFromParcel(parcel)
        },
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (searchResult == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            searchResult.writeToParcel(dest, flags)
        }
        dest.writeString(customPlantName)
    }

    class PlantItemClickResultCreator : Parcelable.Creator<PlantItemClickResult> {
        override fun createFromParcel(parcel: Parcel): PlantItemClickResult {
            return PlantItemClickResult(parcel)
        }

        override fun newArray(size: Int): Array<PlantItemClickResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PlantItemClickResult> = PlantItemClickResultCreator()
    }
}

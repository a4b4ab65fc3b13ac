/*
 * Models what a click in the search list produces, with one subtype per outcome: closing, or
 * picking a place, id, product or plant. Only the two plant variants can be parcelled. Each one
 * writes its fields in a fixed order that its private creator reads back in the same order. The
 * companion exposes that creator as the static CREATOR field that Android looks up.
 */
package de.weldaro.ixvilin.searchplaces

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import de.weldaro.ixvilin.model.PhaenoSearchResult
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.Product

sealed interface SearchItemClickResult {

    object CloseResult : SearchItemClickResult

    class OrtWithNameResult(val ort: Ort, val displayName: String?) : SearchItemClickResult

    class IdResult(val id: String) : SearchItemClickResult

    class ProductResult(val product: Product) : SearchItemClickResult

    class WeatherOnSiteResult(val ort: Ort) : SearchItemClickResult

    class Plant(val searchResult: PhaenoSearchResult? = null, val customPlantName: String? = null) :
        Parcelable, SearchItemClickResult {
        /**
         * Prefers the custom name. Without one, the search result is required, so an instance with
         * both left null throws IllegalArgumentException here.
         */
        fun resolveTitle(context: Context): String =
            customPlantName ?: requireNotNull(searchResult).titleAnnotated(context).text

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes a 0 or 1 presence flag before the optional result, so the reader knows
            // whether to parse one. The name follows in both cases.
            if (searchResult == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                searchResult.writeToParcel(dest, flags)
            }
            dest.writeString(customPlantName)
        }

        private object PlantCreator : Parcelable.Creator<Plant> {
            override fun createFromParcel(parcel: Parcel): Plant = Plant(
                searchResult = if (parcel.readInt() == 0) null else PhaenoSearchResult.CREATOR.createFromParcel(
                    parcel
                ),
                customPlantName = parcel.readString(),
            )

            override fun newArray(size: Int): Array<Plant?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Plant> = PlantCreator
        }
    }

    class PlantFilter(val plantFamilyKey: String, val plantFamilyTitle: String) : Parcelable,
        SearchItemClickResult {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(plantFamilyKey)
            dest.writeString(plantFamilyTitle)
        }

        private object PlantFilterCreator : Parcelable.Creator<PlantFilter> {
            /**
             * Both strings are written from non-null properties. A null here means the parcel was
             * not produced by writeToParcel, and it fails with NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel): PlantFilter =
                PlantFilter(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<PlantFilter?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlantFilter> = PlantFilterCreator
        }
    }
}

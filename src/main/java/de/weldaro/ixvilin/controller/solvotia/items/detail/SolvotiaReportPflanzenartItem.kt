/*
 * Carries a header resource, a plant phase and an other-stage flag as one report detail row, and
 * flattens them into a Parcel and back through the CREATOR. Writing and reading must follow the
 * same order: the header int, then the phase's own fields, then the flag as an int.
 */
package de.weldaro.ixvilin.controller.solvotia.items.detail

import android.os.Parcel
import android.os.Parcelable
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportPlantPhase

class SolvotiaReportPflanzenartItem(private val headerResource: Int,
                                       val plantPhase: SolvotiaReportPlantPhase,
                                       val isOtherStage: Boolean) : SolvotiaReportDetailItem(),
                                                                            Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SolvotiaReportPflanzenartItem> = PflanzenartItemCreator()
    }

    override val viewType: ViewType get() = ViewType.USER_REPORT_PFLANZENART_ITEM

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes must match the constructor arguments read in createFromParcel, or
     * every later value is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(headerResource)
        plantPhase.writeToParcel(dest, flags)
        // Written as 1 or 0 because the flag is stored as an int.
        dest.writeInt(if (isOtherStage) 1 else 0)
    }

    class PflanzenartItemCreator : Parcelable.Creator<SolvotiaReportPflanzenartItem> {

        override fun createFromParcel(parcel: Parcel): SolvotiaReportPflanzenartItem {
            // Reads in write order, and any nonzero flag int becomes true.
            return SolvotiaReportPflanzenartItem(parcel.readInt(), SolvotiaReportPlantPhase.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SolvotiaReportPflanzenartItem?> {
            return arrayOfNulls(size)
        }
    }
}

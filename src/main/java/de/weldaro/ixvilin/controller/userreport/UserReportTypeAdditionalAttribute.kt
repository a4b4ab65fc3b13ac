/*
 * Enumerates optional detail choices that refine a report's chosen option, such as snow drifts,
 * hail damage or ice and snow thickness, each with a title string resource. It implements
 * Parcelable by writing only the constant's name. The nested Creator reads that name back through
 * valueOf, and it is exposed as the static CREATOR field that the Android framework looks up.
 */
package de.weldaro.ixvilin.controller.userreport

import android.os.Parcel
import android.os.Parcelable
import de.weldaro.ixvilin.R

enum class UserReportTypeAdditionalAttribute(val titleResource: Int) : Parcelable {
    SCHNEE_SCHMILZT(R.string.user_report_additional_schneefall_schmilzt),
    SCHNEE_BLEIBT_LIEGEN(R.string.user_report_additional_schneefall_bleibt_liegen),

    SCHNEEDECKE_SCHNEEVERWEHUNGEN_LEICHT(R.string.user_report_additional_schneedecke_vereinzelte_schneeverwehungen),
    SCHNEEDECKE_SCHNEEVERWEHUNGEN_STARK(R.string.user_report_additional_schneedecke_starke_schneeverwehungen),
    SCHNEEDECKE_FLECKWEISE(R.string.user_report_additional_schneedecke_schneefelder),
    SCHNEEDECKE_GESCHLOSSENE_SCHNEEDECKE(R.string.user_report_additional_schneedecke_geschlossene_schicht),

    HAGEL_GESCHLOSSENE_HAGELDECKE(R.string.user_report_additional_hagel_komplett_bedeckt),
    HAGEL_SCHADEN_PFLANZEN(R.string.user_report_additional_hagel_schaedigung_pflanzen),
    HAGEL_SCHADEN_DACHFENSTER(R.string.user_report_additional_hagel_schaedigung_dachfenster),
    HAGEL_SCHADEN_VEREINZELT(R.string.user_report_additional_hagel_vereinzelte_schaedigungen),
    HAGEL_SCHADEN_ZERSTOERERISCH(R.string.user_report_additional_hagel_zerstoererische_schaeden),

    GLAETTE_GESCHLOSSENE_SCHICHT(R.string.user_report_additional_glaette_geschlossene_schicht),
    GLAETTE_DICKE_ICE_BIS_1CM(R.string.user_report_additional_glaette_dicke0_1),
    GLAETTE_DICKE_ICE_UEBER_1CM(R.string.user_report_additional_glaette_dicke1),
    GLAETTE_DICKE_SNOW_BIS_5CM(R.string.user_report_additional_glaette_dicke5_20),
    GLAETTE_DICKE_SNOW_BIS_20CM(R.string.user_report_additional_glaette_dicke20_50),
    GLAETTE_DICKE_SNOW_BIS_50CM(R.string.user_report_additional_glaette_dicke50_100),
    GLAETTE_DICKE_SNOW_UEBER_50CM(R.string.user_report_additional_glaette_dicke100);

    /**
     * Only the name is written, so the title resource is not stored. Renaming a constant breaks
     * the reading of parcels written under the old name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserReportTypeAdditionalAttribute> {
        /**
         * An unknown name makes valueOf throw IllegalArgumentException instead of yielding a
         * default.
         */
        override fun createFromParcel(parcel: Parcel): UserReportTypeAdditionalAttribute {
            return UserReportTypeAdditionalAttribute.valueOf(parcel.readString())
        }

        override fun newArray(size: Int): Array<out UserReportTypeAdditionalAttribute?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserReportTypeAdditionalAttribute> = Creator()
    }
}

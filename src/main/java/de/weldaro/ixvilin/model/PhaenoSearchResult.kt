/*
 * Holds a search hit as an optional plant key and fallback plus a required family key and
 * fallback, and turns it into a Compose AnnotatedString title. Titles prefer the string found by
 * name through getStringByName and fall back to the stored text. The object is Parcelable through
 * a hand-written writeToParcel and CREATOR, which must keep the same field order.
 */
package de.weldaro.ixvilin.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import app.extensions.getStringByName

import kotlinx.parcelize.Parcelize

import androidx.compose.ui.text.font.FontWeight

@Parcelize
class PhaenoSearchResult(
    val plantKey: String?,
    val plantFallback: String?,
    val plantFamilyKey: String,
    val plantFamilyFallback: String
    ): Parcelable {

    /**
     * Yields the family title in bold, followed by ": " and the plant title when there is one; for
     * example, family A and plant B give bold A then ": B", while a null plantKey with a null
     * plantFallback gives only bold A.
     */
    fun titleAnnotated(context: Context): AnnotatedString {
        // A plantKey that resolves to null still falls back to plantFallback, so plantTitle is
        // null only when both routes give nothing.
        val plantTitle = plantKey?.let { it.getStringByName(context) } ?: plantFallback
        val categoryTitle = plantFamilyKey.getStringByName(context) ?: plantFamilyFallback
        if (plantTitle == null) {
            return buildAnnotatedString {
                withStyle(
                SpanStyle(fontWeight = FontWeight.Bold)
                ) {
                    append(categoryTitle)
                }
            }
        } else {
            return buildAnnotatedString {
                withStyle(
                    SpanStyle(fontWeight = FontWeight.Bold)
                ) {
                    append(categoryTitle)
                }
                append(": $plantTitle")
            }
        }
    }

    // The build has no kotlin-parcelize compiler plugin: the parcel is written out here.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match createFromParcel: plantKey, plantFallback, plantFamilyKey,
        // plantFamilyFallback.
        dest.writeString(plantKey)
        dest.writeString(plantFallback)
        dest.writeString(plantFamilyKey)
        dest.writeString(plantFamilyFallback)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhaenoSearchResult> = object : Parcelable.Creator<PhaenoSearchResult> {
            // The last two strings are read with !!, so a parcel holding null in either position
            // throws instead of creating the object.
            override fun createFromParcel(parcel: Parcel) = PhaenoSearchResult(
                parcel.readString(), parcel.readString(), parcel.readString()!!, parcel.readString()!!
            )

            override fun newArray(size: Int): Array<PhaenoSearchResult?> = arrayOfNulls(size)
        }
    }
}

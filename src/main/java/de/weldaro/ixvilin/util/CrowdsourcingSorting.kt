/*
 * Turns UserReports into CrowdsourcingMeldung objects, orders them, and maps severity levels 0 to
 * 5 to marker drawables, label colors and icons. toCrowdsourcingMeldungs converts every report
 * through toCrowdsourcingMeldung and then sorts the whole list in place with a ComparatorAdapter
 * around CrowdsourcingMessageComparator. compare reads each message's severity back from the
 * attribute name that the conversion stored. invokeComparator turns a two-argument function's
 * Number result into an Int, and throws if the result is not a Number.
 */
package de.weldaro.ixvilin.util

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute
import de.weldaro.ixvilin.db.items.UserReport
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung

/**
 * Conversion and sorting of crowdsourcing reports
 *
 * Sorted by severity (according to [UserReportTypeAttribute])
 * Then by timestamp
 */
internal object CrowdsourcingSorting {

    @JvmStatic
    fun toCrowdsourcingMeldung(userReport: UserReport): CrowdsourcingMeldung {
        // kategory and count are both fixed at 0 for every converted report.
        val kategory = 0
        val count = kategory
        val sortedDirMeldungen = ArrayList<String>()
        // Collects the names of the additional attributes in the report's own order.
        for (userReportTypeAdditionalAttribute in userReport.userReportTypeAdditionalAttributes) {
            sortedDirMeldungen.add(userReportTypeAdditionalAttribute.name)
        }
        // An image is marked only by whether it exists: an empty string when a file is present,
        // null otherwise.
        return CrowdsourcingMeldung(userReport.meldungId, userReport.userReportTime.timeInMillis, userReport.lat, userReport.lon, userReport.locationName,
                userReport.selectedUserReportType.name, userReport.selectedUserReportTypeAttribute.name,
                if (userReport.userReportImageFile != null) "" else null, null, null, null, kategory, count, sortedDirMeldungen,true,0,"",0,0,
                "", null, null, null, null, null,null)
    }

    fun toCrowdsourcingMeldungs(userReports: List<UserReport>): ArrayList<CrowdsourcingMeldung> {
        val arrayList = ArrayList<CrowdsourcingMeldung>()
        for (userReport in userReports) {
            arrayList.add(toCrowdsourcingMeldung(userReport))
        }
        // Sorting happens once, after all conversions, so the returned list is already ordered.
        arrayList.sortWith(ComparatorAdapter(CrowdsourcingMessageComparator()))
        return arrayList
    }

    /** The comparing function's answer as a comparator's. */
    @JvmStatic
    fun invokeComparator(comparator: Function2<Any?, Any?, Any?>, a: Any?, b: Any?): Int = (comparator.invoke(a, b) as Number).toInt()

    @JvmStatic
    fun compare(a: CrowdsourcingMeldung, b: CrowdsourcingMeldung): Int {
        // valueOf looks up by name, so auspraegung must hold a UserReportTypeAttribute name, as
        // toCrowdsourcingMeldung writes it; any other string makes the lookup fail.
        val severity = UserReportTypeAttribute.valueOf(a.auspraegung).severity
        val valueOf = UserReportTypeAttribute.valueOf(b.auspraegung)
        val severity2= valueOf.severity
        // For example, severities 2 against 4 give a negative result, so 2 comes first; when the
        // severities are equal, the smaller timestamp comes first.
        return if (severity == severity2) a.timestamp.compareTo(b.timestamp) else severity.compareTo(severity2)
    }

    /**
     * Unknown levels map to 0, which is not a drawable resource, whereas severityIconRes falls
     * back to the none icon.
     */
    @DrawableRes
    @JvmStatic
    fun severityMarkerRes(severity: Int): Int = when (severity) {
        0 -> R.drawable.ic_intensity_none
        1 -> R.drawable.ic_intensity_1_marker
        2 -> R.drawable.ic_intensity_2_marker
        3 -> R.drawable.ic_intensity_3_marker
        4 -> R.drawable.ic_intensity_4_marker
        5 -> R.drawable.ic_intensity_5_marker
        else -> 0
    }

    /**
     * Levels outside 0 to 5 get the default severity color.
     */
    @ColorRes
    @JvmStatic
    fun severityLabelRes(severity: Int): Int = when (severity) {
        0 -> R.color.crowd_severity_0
        1 -> R.color.crowd_severity_1
        2 -> R.color.crowd_severity_2
        3 -> R.color.crowd_severity_3
        4 -> R.color.crowd_severity_4
        5 -> R.color.crowd_severity_5
        else -> R.color.crowd_severity_default
    }

    /**
     * Level 0 and every unknown level share the none icon; only levels 1 to 5 get their own icon.
     */
    @DrawableRes
    @JvmStatic
    fun severityIconRes(severity: Int): Int = when (severity) {
        1 -> R.drawable.ic_intensity_1
        2 -> R.drawable.ic_intensity_2
        3 -> R.drawable.ic_intensity_3
        4 -> R.drawable.ic_intensity_4
        5 -> R.drawable.ic_intensity_5
        else -> R.drawable.ic_intensity_none
    }
}

/*
 * Sorts reports nearest first by their straight-line distance from one fixed origin location.
 */
package app.userreport.ui

import android.location.Location

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung

internal class ReportDistanceComparator(private val origin: Location) : Comparator<CrowdsourcingMeldung> {
    override fun compare(a: CrowdsourcingMeldung, b: CrowdsourcingMeldung): Int {
        val locationA = Location("").apply { latitude = a.lat; longitude = a.lon }
        val locationB = Location("").apply { latitude = b.lat; longitude = b.lon }
        // distanceTo gives metres as a Float; comparing a before b keeps ascending order, and
        // equal distances compare as 0.
        return compareValues(locationA.distanceTo(origin), locationB.distanceTo(origin))
    }
}

/*
 * Sorts reports newest first: b's timestamp is compared with a's, reversing ascending order.
 */
package app.userreport.ui

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung

internal class ReportTimestampComparator : Comparator<CrowdsourcingMeldung> {
    override fun compare(a: CrowdsourcingMeldung, b: CrowdsourcingMeldung): Int =
        compareValues(b.timestamp, a.timestamp)
}

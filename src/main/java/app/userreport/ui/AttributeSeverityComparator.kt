/*
 * Orders report attributes by descending enum ordinal, so the constant declared last sorts first.
 */
package app.userreport.ui

import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute

internal class AttributeSeverityComparator : Comparator<UserReportTypeAttribute> {
    override fun compare(a: UserReportTypeAttribute, b: UserReportTypeAttribute): Int =
        compareValues(b.ordinal, a.ordinal)
}

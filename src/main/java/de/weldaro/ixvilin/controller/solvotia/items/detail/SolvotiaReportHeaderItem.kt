/*
 * Holds a title string and an icon resource for a report detail row with the header view type.
 */
package de.weldaro.ixvilin.controller.solvotia.items.detail

class SolvotiaReportHeaderItem(val title: String,
                                  val iconResource: Int) : SolvotiaReportDetailItem() {

    override val viewType: ViewType get() = ViewType.USER_REPORT_HEADER_ITEM
}

/*
 * Base for report detail list items, each declaring one of two view types.
 */
package de.weldaro.ixvilin.controller.solvotia.items.detail

abstract class SolvotiaReportDetailItem {
    abstract val viewType: ViewType

    enum class ViewType {
        USER_REPORT_HEADER_ITEM,
        USER_REPORT_PFLANZENART_ITEM
    }
}

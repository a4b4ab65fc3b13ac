/*
 * Tells whether an edit item is a station or the add button.
 */
package de.weldaro.ixvilin.measurements.edit

enum class MeasurementStationEditItemType {

    STATION,
    ADD_BUTTON

}

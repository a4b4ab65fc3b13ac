/*
 * Rows of the station edit list: one row per favourite station plus a single add-button row. The
 * id is the key used to match rows when the list is diffed, and the type selects the view holder.
 */
package app.measurements.edit

import de.weldaro.ixvilin.measurements.edit.MeasurementStationEditItemType
import de.weldaro.ixvilin.shared.map.WeatherStation

sealed class StationAdapter {

    /**
     * Station rows use stationId; the add button uses a fixed id, which must not equal any station
     * id.
     */
    abstract val id: String

    abstract val type: MeasurementStationEditItemType

    data class StationItem(val station: WeatherStation) : StationAdapter() {
        override val id: String = station.stationId
        override val type = MeasurementStationEditItemType.STATION

        override fun toString(): String = "Station(station=$station)"
    }

    /**
     * A single object, so every list shares the same add-button row.
     */
    object AddButtonItem : StationAdapter() {
        override val id: String = "ADD_BUTTON"
        override val type = MeasurementStationEditItemType.ADD_BUTTON
    }
}

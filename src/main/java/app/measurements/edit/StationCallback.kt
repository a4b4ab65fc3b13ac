/*
 * Actions from station edit rows, passed up to the screen.
 */
package app.measurements.edit

import de.weldaro.ixvilin.shared.map.WeatherStation

interface StationCallback {
    fun onStationSelected(station: WeatherStation)

    fun onItemMoved(fromPos: Int, toPos: Int)

    fun onAddClicked()
}

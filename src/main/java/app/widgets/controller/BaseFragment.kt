/*
 * Fragment base that gives subclasses one fixed default place and a fixed default station id; both
 * accessors return the same values on every call.
 */
package app.widgets.controller

import de.weldaro.ixvilin.shared.map.Ort

open class BaseFragment : de.weldaro.ixvilin.base.BaseFragment() {

    private val defaultLocationId = "10384"
    private val defaultLocation = Ort(
            "13.3598|52.5332",
            "Berlin - Mitte",
            "Berlin",
            52.5175f,
            13.4053f,
            10225.908f,
            5660.55f,
            "",
            true
    )

    protected fun defaultOrt(): Ort = defaultLocation

    protected fun defaultStationId(): String = defaultLocationId
}

/*
 * Maps String keys to StationCurrentModel entries, inheriting all HashMap behaviour unchanged.
 */
package de.weldaro.ixvilin.model

class StationOverviewCurrentModel : HashMap<String, StationCurrentModel>() {
    private val serialVersionUID: Long = 1
}

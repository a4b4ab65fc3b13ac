package de.weldaro.ixvilin.shared.map

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung

/**
 * Stand-in for the user reports (crowdsourcing) overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing; a tap on a report is [click];
 * back in normal mode it asks the screen to reset its drawer, as the overlay does.
 */
class CrowdsourcingOverlayHandlerStandIn(private val callbacks: CrowdsourcingOverlayCallbacks? = null) : CrowdsourcingOverlayHandler() {
    var meldungen: ArrayList<CrowdsourcingMeldung> = ArrayList()
        private set
    var photoFilter = false
        private set
    var category: String? = null
        private set
    var family: String? = null
        private set
    var from = 0L
        private set
    var to = 0L
        private set
    var zoomedTo: CrowdsourcingMeldung? = null
        private set

    override fun setMeldungen(meldungen: ArrayList<CrowdsourcingMeldung>) {
        this.meldungen = meldungen
    }

    override fun setPhotoFilter(filter: Boolean) {
        photoFilter = filter
    }

    override fun setReportFilter(category: String, family: String) {
        this.category = category
        this.family = family
    }

    override fun setTime(from: Long, to: Long) {
        this.from = from
        this.to = to
    }

    override fun zoomToMeldung(meldung: CrowdsourcingMeldung) {
        zoomedTo = meldung
    }

    override fun backToNormalMode() {
        zoomedTo = null
        callbacks?.resetDrawer()
    }

    /** A tap on the report's marker, reported to the screen as the overlay does. */
    fun click(meldung: CrowdsourcingMeldung) {
        callbacks?.clickMeldung(meldung)
    }
}

package de.weldaro.ixvilin.shared.map

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung

/**
 * Callbacks used by the crowdsourcing overlay to obtain icon textures and to report user actions.
 */
abstract class CrowdsourcingOverlayCallbacks() {
    /**
     * Returns the texture for one report, keyed by category, auspraegung and punctuality.
     */
    abstract fun icon(
        category: String,
        auspraegung: String,
        punctuality: String,
    ): TextureHolder
    /**
     * Texture for a spider point of the given size.
     */
    abstract fun spiderPoint(
        size: Int,
    ): TextureHolder
    abstract fun homescreenIcon(
        category: String,
        auspraegung: String,
        punctuality: String,
    ): TextureHolder
    /**
     * Actions reported back from the overlay to the host.
     */
    abstract fun resetDrawer(
    ): Unit
    abstract fun clickMeldung(
        meldung: CrowdsourcingMeldung,
    ): Unit
}

package de.weldaro.ixvilin.shared.map

/**
 * Lightning interface callbacks
 */
abstract class LightningCallback() {
    /**
     * Returns the texture holder used to draw the lightning icon
     */
    abstract val icon: TextureHolder?
}

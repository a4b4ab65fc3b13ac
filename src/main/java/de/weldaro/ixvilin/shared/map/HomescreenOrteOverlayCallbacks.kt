/*
 * Declares one callback that must return a TextureHolder for a weather icon, given the texture
 * width and height, the icon height and an icon name. Implementations do the drawing; this class
 * holds no logic.
 */
package de.weldaro.ixvilin.shared.map

@Suppress("ANNOTATION",
    "ANNOTATION_TARGET_MISMATCH",
    "RedundantVisibilityModifier",
    "unused",
    "RedundantModalityModifier",
    "STATEMENT_OUT_OF_CONTROL_FLOW",
    "VARIABLE_TYPE_OUT_OF_CONTROL_FLOW",
    "EXTENSION_OUT_OF_CONTROL_FLOW",
    "RedundantExplicitType",
    "NAME_SHADOWING",
    "RemoveEmptyPrimaryConstructor",
    "KDocRequiredPropertyInPublicClassInspection") abstract class
    HomescreenOrteOverlayCallbacks {
    public abstract fun drawWeatherIcon(
        textureWidth: Int,
        textureHeight: Int,
        iconHeight: Int,
        iconName: String
    ): TextureHolder
}

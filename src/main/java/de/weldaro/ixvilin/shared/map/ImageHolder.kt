/*
 * Declares read-only accessors for a TextureHolder, a regular and a small WindTextureHolder, a
 * Long time, a run string, Bounds and a list of Float values. The class holds no state or logic,
 * and implementations decide where each value comes from.
 */
package de.weldaro.ixvilin.shared.map

import java.util.ArrayList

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
    "KDocRequiredPropertyInPublicClassInspection") abstract class ImageHolder {
    public abstract fun getImage(): TextureHolder

    public abstract fun getWindImage(): WindTextureHolder

    public abstract fun getWindImageSmall(): WindTextureHolder

    public abstract fun getTime(): Long

    public abstract fun getRun(): String

    public abstract fun getBounds(): Bounds

    public abstract fun getFloatArray(): ArrayList<Float>
}

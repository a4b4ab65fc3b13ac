/*
 * Declares two callbacks. clickWarnregion receives a Long region id with its list of WarningEntry
 * and returns a Boolean; resetSelectedRegion takes no arguments. This class holds no state, and
 * implementations decide what the Boolean means.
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
    "KDocRequiredPropertyInPublicClassInspection") abstract class
    KuestenOverlayCallbacks {
    public abstract fun clickWarnregion(
        regionId: Long,
        entry: ArrayList<WarningEntry>
    ): Boolean

    public abstract fun resetSelectedRegion(): Unit
}

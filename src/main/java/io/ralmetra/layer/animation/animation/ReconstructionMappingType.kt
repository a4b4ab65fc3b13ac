/*
 * Four reconstruction mapping choices: NONE, LOG or two custom mappings.
 */
package io.ralmetra.layer.animation.animation

enum class ReconstructionMappingType {
    NONE,
    LOG,
    CUSTOM_MAPPING_DWD,
    CUSTOM_MAPPING_FLUID
}

/*
 * Two animation tabs, each carrying a short region code string.
 */
package de.weldaro.ixvilin.controller.thenewanimation

enum class AnimationTab(var id : String) {
    GERMANY("de"),
    EUROPE("eu")
}

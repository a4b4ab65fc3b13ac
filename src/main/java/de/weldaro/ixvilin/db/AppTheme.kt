/*
 * The three theme choices the app stores: SYSTEM, LIGHT and DARK.
 */
package de.weldaro.ixvilin.db

enum class AppTheme {
    SYSTEM, LIGHT, DARK
}

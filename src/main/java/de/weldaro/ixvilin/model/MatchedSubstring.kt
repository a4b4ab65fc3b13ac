/*
 * Carries a normalized match string with its start and end Int positions.
 */
package de.weldaro.ixvilin.model

class MatchedSubstring(
    val normalizedMatch: String,
    val start: Int,
    val end: Int)

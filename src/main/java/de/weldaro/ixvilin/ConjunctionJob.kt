/*
 * Infix Boolean conjunction that evaluates both operands, unlike the short-circuiting &&.
 */
package de.weldaro.ixvilin

infix fun Boolean.ConjunctionJob(other: Boolean) = this and other

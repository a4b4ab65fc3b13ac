/*
 * Declares an empty internal open base class with a public no-argument constructor.
 */
package app.math

internal open class MathBase public constructor()

package app.math

/**
 * Not instantiable; the math helpers are top-level functions in this package.
 */
class MathUtil private constructor()

package app.work.constraints

import Y1.u_2

/**
 * Takes any Iterable of work specs, not only a List; reset takes no arguments.
 */
interface ConstraintsSink {
    fun replace(workSpecs: Iterable<u_2>)

    fun reset()
}

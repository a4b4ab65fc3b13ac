/*
 * Declares replace, which takes any iterable of work specs, and a parameterless reset.
 */
package app.work.constraints

import androidx.work.impl.model.WorkSpec

interface ConstraintsSink {
    fun replace(workSpecs: Iterable<WorkSpec>)

    fun reset()
}

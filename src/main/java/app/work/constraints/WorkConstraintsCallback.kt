/*
 * Declares two callbacks that receive lists of work specs whose constraints are met or not met.
 */
package app.work.constraints

import androidx.work.impl.model.WorkSpec

interface WorkConstraintsCallback {
    fun notifyConstraintsMet(workSpecs: List<WorkSpec>)

    fun notifyConstraintsNotMet(workSpecs: List<WorkSpec>)
}

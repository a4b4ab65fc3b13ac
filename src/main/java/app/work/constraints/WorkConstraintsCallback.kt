package app.work.constraints

import Y1.u_2

/**
 * Receives the work specs whose constraints became met or not met.
 */
interface WorkConstraintsCallback {
    fun notifyConstraintsMet(workSpecs: List<u_2>)

    fun notifyConstraintsNotMet(workSpecs: List<u_2>)
}

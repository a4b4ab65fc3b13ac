/*
 * Defines one log tag using WorkManager's Logger prefix. JvmName sets the name of the generated
 * Java class.
 */
@file:JvmName("ConstraintsTrackerTags")

package app.work.constraints

import androidx.work.Logger

val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

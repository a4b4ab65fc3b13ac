@file:JvmName("ConstraintsTrackerTags")

package app.work.constraints

import T1.h_2

/**
 * A top-level val, so the tag is built once and shared by every user of this file.
 */
val TAG: String = h_2.i("WorkConstraintsTracker")

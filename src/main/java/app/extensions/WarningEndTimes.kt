/*
 * Gives a warning's end time, treating zero as Long.MAX_VALUE.
 */
package app.extensions

import de.weldaro.ixvilin.shared.map.WarningEntry

fun WarningEntry.getEndOrMax(): Long {
   if(end == 0L) return Long.MAX_VALUE
   return end
}

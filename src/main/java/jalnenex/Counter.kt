/*
 * Holds a module-internal count that only this object itself can write.
 */
package jalnenex

internal object Counter {
    var count = 0L
        private set
}

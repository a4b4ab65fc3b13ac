/*
 * Keeps AutoCloseables under string keys and closes them all in closeAll. After closeAll, any
 * resource passed to addCloseable is closed at once and not stored. One lock guards the map and
 * set. The volatile closed flag is read without the lock.
 */
package app.viewmodel

class CloseableRegistry {
    @Volatile
    private var closed = false

    private val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()

    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()

    private val lock = Any()

    private fun closeCloseable(closeable: AutoCloseable) {
        closeResource(closeable)
    }

    private fun getCloseables(): MutableSet<AutoCloseable> = closeables

    private fun getKeyedCloseables(): Map<String, AutoCloseable> = keyedCloseables

    private fun closeResource(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                // Any close failure is rethrown unchecked, so inside closeAll it ends the loop
                // before the remaining resources are closed.
                throw RuntimeException(e)
            }
        }
    }

    fun addCloseable(
        key: String,
        closeable: AutoCloseable,
    ) {
        if (closed) {
            closeResource(closeable)
            return
        }
        val previous: AutoCloseable?
        synchronized(lock) {
            // Reusing a key replaces the old resource, and the old one is then closed outside the
            // lock.
            previous = keyedCloseables.put(key, closeable)
        }
        closeResource(previous)
    }

    fun closeAll() {
        if (closed) {
            return
        }
        closed = true
        synchronized(lock) {
            for (closeable in getKeyedCloseables().values) {
                closeCloseable(closeable)
            }
            for (closeable in getCloseables()) {
                closeCloseable(closeable)
            }
            // Only the unkeyed set is emptied here, and keyed entries stay readable through
            // getCloseable.
            getCloseables().clear()
        }
    }

    fun <T : AutoCloseable?> getCloseable(key: String): T? {
        val result: AutoCloseable?
        synchronized(lock) { result = keyedCloseables[key] }
        // The cast is unchecked, so asking for the wrong type fails only where the caller uses the
        // result.
        return result as T?
    }
}

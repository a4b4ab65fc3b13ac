package jalnenex

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Quite simple keyed lock implementation. Acquires and releases locks identified by
 * [resource].
 *
 */
class RefCountedKeyedLock {
    /**
     * Maps each resource to its lock; entries exist only while some caller holds or waits for that
     * resource.
     */
    private val locks = HashMap<String, LockWithRefCounter>()

    private fun acquire(resource: String) {
        val lockWithRefCounter: LockWithRefCounter
        // Creating the entry and raising its count happen under the map monitor, so a concurrent
        // release cannot remove an entry a caller is about to lock.
        synchronized(locks) {
            if (!locks.containsKey(resource)) {
                val lock = ReentrantLock()
                locks[resource] = LockWithRefCounter(lock, AtomicInteger(0))
            }
            lockWithRefCounter = locks[resource]!!
            lockWithRefCounter.refCounter.getAndIncrement()
        }
        // Blocks outside the map monitor, so waiting on one resource never stalls other resources.
        lockWithRefCounter.lock.lock()
    }

    private fun release(resource: String) {
        synchronized(locks) {
            val lockWithRefCounter = locks[resource]
                ?: throw IllegalArgumentException("Releasing lock for unknown resource or released multiple times")
            // The last holder removes the entry, keeping the map from growing with old keys.
            if (lockWithRefCounter.refCounter.decrementAndGet() <= 0) {
                locks.remove(resource)
            }
            lockWithRefCounter.lock.unlock()
        }
    }

    /**
     * Returns a [Lock] which can be passed around with a specified [resource]. When [Lock.lock] gets called with the [Lock],
     * it will cause a lock to be acquired with the associated [resource].
     */
    fun lockFor(resource: String): Lock {
        return ResourceLock(resource)
    }

    private data class LockWithRefCounter(val lock: Lock, val refCounter: AtomicInteger)
    /**
     * Supports only lock and unlock; every other Lock method throws.
     */
    private inner class ResourceLock(private val resource: String) : Lock {
        override fun lock() {
            acquire(resource)
        }

        override fun lockInterruptibly() = throw UnsupportedOperationException()

        override fun newCondition(): Condition = throw UnsupportedOperationException()

        override fun tryLock(): Boolean = throw UnsupportedOperationException()

        override fun tryLock(time: Long, unit: TimeUnit): Boolean = throw UnsupportedOperationException()

        override fun unlock() {
            release(resource)
        }
    }
}

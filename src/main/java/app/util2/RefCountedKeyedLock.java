/*
 * Hands out a Lock per string key, so threads using the same key exclude each other while
 * different keys proceed independently. Each key maps to a ReentrantLock and a count of holders
 * and waiters; acquire raises the count under the map monitor and then blocks on the key's lock
 * outside it, and release lowers the count, drops the entry at zero and unlocks. Entries exist
 * only while some thread holds or waits for the key; lockFor itself takes no lock.
 */
package app.util2;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RefCountedKeyedLock {

    private final Map<String, Pair<Lock, AtomicInteger>> locks = new HashMap<>();

    private void acquire(String resource) {
        final Pair<Lock, AtomicInteger> pair;
        synchronized (locks) {
            if (!locks.containsKey(resource)) {
                Lock lock = new ReentrantLock();
                locks.put(resource, new Pair<Lock, AtomicInteger>(lock, new AtomicInteger(0)));
            }

            pair = locks.get(resource);
            // The count is raised under the map monitor, so a concurrent release cannot remove
            // this entry between lookup and locking.
            pair.second.getAndIncrement();
        }
        // Blocks outside the synchronized block, so threads waiting on one key do not stall other
        // keys on the map monitor.
        pair.first.lock();
    }

    private void release(String resource) {
        synchronized (locks) {
            if (!locks.containsKey(resource)) {
                throw new IllegalArgumentException("Releasing lock for unknown resource or released multiple times");
            }

            final Pair<Lock, AtomicInteger> pair = locks.get(resource);
            // Example: one holder and one waiter give count 2; the holder's release leaves 1 and
            // keeps the entry, the waiter's later release leaves 0 and removes it.
            final boolean removalPending = pair.second.decrementAndGet() <= 0;
            if (removalPending) {
                locks.remove(resource);
            }
            // ReentrantLock.unlock throws IllegalMonitorStateException when the calling thread
            // does not hold the lock.
            pair.first.unlock();
        }
    }

    public Lock lockFor(String resource) {
        return new KeyLock(resource);
    }

    /**
     * Lightweight view bound to one key; lockFor creates a new one per call, and instances for the
     * same key share the underlying lock while its entry exists.
     */
    private class KeyLock implements Lock {

        private final String key;

        private KeyLock(String key) {
            this.key = key;
        }

        @Override
        public void lock() {
            acquire(key);
        }

        @Override
        public void lockInterruptibly() {
            // Only lock and unlock are supported; the other Lock methods throw
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean tryLock() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean tryLock(long time, TimeUnit unit) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void unlock() {
            release(key);
        }

        @Override
        public Condition newCondition() {
            throw new UnsupportedOperationException();
        }
    }
}

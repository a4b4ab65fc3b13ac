package util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Hands out one lock per key (e.g. a file path), so work on the same key is serialised while
 * work on other keys runs freely.
 */
public class KeyedLock {
	private final Map<String, Lock> locks = new HashMap<>();

	/** The lock of this key; the same key always gives the same lock. */
	public synchronized Lock getLock(String key) {
		Lock lock = locks.get(key);
		if (lock == null) {
			lock = new ReentrantLock();
			locks.put(key, lock);
		}
		return lock;
	}
}

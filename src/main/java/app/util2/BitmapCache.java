/*
 * Keeps file contents as raw bytes in a process-wide map keyed by string and decodes them into a
 * new Bitmap on every get. Each entry carries an absolute expiry time in epoch milliseconds; get
 * and contains remove an expired entry when they meet it. put reads the file, evicts
 * least-recently-accessed entries while the byte total would pass the limit, then stores the
 * bytes. All public methods synchronize on the class, so the map is only touched under that lock.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {

    private static final HashMap<String, CacheEntry> entries = new HashMap<>();

    /**
     * Cap on the summed length of stored byte arrays, 4 * 1024 * 1024 = 4194304 bytes, not on
     * decoded bitmap memory.
     */
    private static int maxBytes = 4 * 1024 * 1024;

    public static synchronized Bitmap get(String key) {
        final CacheEntry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        // expiresAt is absolute: an entry stored with expires = now + 60000 is served for one
        // minute, then removed on the next lookup.
        if (entry.expiresAt < System.currentTimeMillis()) {
            entries.remove(key);
            return null;
        }

        // A fresh Bitmap per call, so callers never share one; decodeByteArray gives null for
        // undecodable bytes. Only get refreshes lastAccess, contains does not.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
        entry.lastAccess = System.currentTimeMillis();
        return bitmap;
    }

    /**
     * Walks every entry, so each call is linear in the number of entries.
     */
    private static synchronized int totalSize() {
        int sum = 0;
        for (Map.Entry<String, CacheEntry> entry : entries.entrySet()) {
            sum += entry.getValue().data.length;
        }
        return sum;
    }

    public static synchronized boolean contains(String key) {
        final CacheEntry entry = entries.get(key);
        if (entry == null) {
            return false;
        }
        if (entry.expiresAt < System.currentTimeMillis()) {
            entries.remove(key);
            return false;
        }
        return true;
    }

    /**
     * Called only from put, which already holds the class lock. Example: 3.5 MiB stored plus a 1
     * MiB file is 4.5 MiB, over the cap, so no room.
     */
    private static boolean hasRoomFor(byte[] data) {
        return totalSize() + data.length <= maxBytes;
    }

    public static synchronized void put(String key, File file, long expires) {
        byte[] bytes;
        try {
            // A file that cannot be read leaves the cache unchanged; the error is only printed.
            bytes = FileUtils.readBytes(file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // evict the least recently used entries, at most five of them
        int maxWaits = 5;
        while (!hasRoomFor(bytes) && maxWaits-- > 0) {
            evictOldest();
        }

        // lastAccess starts at insertion time, so the new entry counts as most recently used; an
        // existing entry under the same key is replaced.
        entries.put(key, new CacheEntry(bytes, System.currentTimeMillis(), expires));
    }

    /**
     * Linear scan for the smallest lastAccess; on ties the first met in HashMap iteration order is
     * removed. Nothing happens on an empty map.
     */
    private static synchronized void evictOldest() {
        Map.Entry<String, CacheEntry> oldest = null;
        for (Map.Entry<String, CacheEntry> entry : entries.entrySet()) {
            if (oldest == null || entry.getValue().lastAccess < oldest.getValue().lastAccess) {
                oldest = entry;
            }
        }

        if (oldest != null) {
            entries.remove(oldest.getKey());
        }
    }

    /**
     * data holds the raw file bytes; lastAccess is the only field that changes after construction.
     */
    private static class CacheEntry {
        final byte[] data;
        long lastAccess;
        final long expiresAt;

        private CacheEntry(byte[] data, long lastAccess, long expiresAt) {
            this.data = data;
            this.lastAccess = lastAccess;
            this.expiresAt = expiresAt;
        }
    }
}

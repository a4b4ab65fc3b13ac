/*
 * Keeps one process-wide list of pending events and a map of batches keyed by a random UUID, and
 * mirrors each as JSON in an "app-insights" folder under the cache directory. Callers get the
 * shared instance from getOrCreate and must await init first: init creates the folder and loads
 * both files, and a save made earlier would overwrite a file with only the new entries. Every
 * change rewrites its whole file while holding that collection's mutex. Events reach a batch only
 * through createBatchFromCurrentEvents, and a batch leaves only through removePendingBatch. Read
 * and write errors are swallowed, so storage then works in memory only.
 */
package app.insights.storage

import android.content.Context
import ch.ubique.android.telmeto.models.Event
import ch.ubique.android.telmeto.models.EventBatch
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class EventStorage private constructor(
    storageDirectory: File,
) {
    private val telmeToDir = File(storageDirectory, "app-insights")

    private val eventsFile = File(telmeToDir, "events.json")
    /**
     * Guards events and eventsFile; createBatchFromCurrentEvents takes it before batchesMutex, and
     * keeping that order wherever both are held avoids a deadlock.
     */
    private val eventsMutex = Mutex()

    private val batchesFile = File(telmeToDir, "batches.json")
    private val batchesMutex = Mutex()

    private val moshi: Moshi = Moshi.Builder().build()
    private val eventsAdapter = moshi.adapter<List<Event>>(Types.newParameterizedType(List::class.java, Event::class.java))
    private val batchesAdapter =
        moshi.adapter<Map<String, EventBatch>>(
            Types.newParameterizedType(Map::class.java, String::class.java, EventBatch::class.java),
        )

    /**
     * The in-memory lists are the source of truth; the files are rewritten from them and read only
     * by init.
     */
    private val events: MutableList<Event> = mutableListOf()
    private val batches: MutableMap<String, EventBatch> = mutableMapOf()

    companion object {
        @Volatile
        private var instance: EventStorage? = null

        // The first read skips the lock once an instance exists; the recheck inside synchronized
        // makes two racing first callers share one instance.
        fun getOrCreate(context: Context): EventStorage {
            val existing = instance
            if (existing != null) {
                return existing
            }

            return synchronized(this) {
                instance ?: EventStorage(context.cacheDir).also { instance = it }
            }
        }
    }

    /**
     * Holds no mutex, so it must finish before any add or batch call.
     */
    suspend fun init() =
        withContext(Dispatchers.IO) {
            telmeToDir.mkdirs()
            loadEvents()
            loadBatches()
        }

    suspend fun addEvent(event: Event) {
        eventsMutex.withLock {
            events.add(event)
            saveEvents()
        }
    }

    suspend fun addEvents(events: List<Event>) {
        // An empty list returns early and does not rewrite the file.
        if (events.isEmpty()) return
        eventsMutex.withLock {
            this.events.addAll(events)
            saveEvents()
        }
    }

    private suspend fun clearEvents() =
        eventsMutex.withLock {
            events.clear()
            saveEvents()
        }

    /**
     * Order matters here: the batch is saved before the pending events are cleared, so a crash in
     * between leaves the events duplicated in a batch rather than lost. This method holds the
     * events mutex throughout, so no event can be added between the snapshot and the clear.
     */
    suspend fun createBatchFromCurrentEvents(appId: String): Pair<String, EventBatch>? {
        return eventsMutex.withLock {
            val snapshot = events.toList()
            // This return leaves withLock, which still releases the mutex, and nothing is written.
            if (snapshot.isEmpty()) return null

            // A caller later passes this key to removePendingBatch.
            val batchUuid = UUID.randomUUID().toString()
            val batch = EventBatch(appId, snapshot)

            batchesMutex.withLock {
                batches[batchUuid] = batch
                saveBatches()
            }

            events.clear()
            saveEvents()
            batchUuid to batch
        }
    }

    /**
     * Gives a copy, so later removals do not change the caller's map.
     */
    fun copyBatches(): Map<String, EventBatch> = batches.toMap()

    suspend fun removePendingBatch(uuid: String) {
        batchesMutex.withLock {
            batches.remove(uuid)
            saveBatches()
        }
    }

    private suspend fun loadBatches() =
        withContext(Dispatchers.IO) {
            // No file means nothing was saved yet, so the map stays empty.
            if (!batchesFile.exists()) return@withContext
            val json =
                try {
                    batchesFile.bufferedReader().use { it.readText() }
                } catch (_: Exception) {
                    return@withContext
                }

            try {
                // orEmpty turns a JSON null into an empty map, and putAll merges into whatever the
                // map already holds.
                val loaded = batchesAdapter.fromJson(json).orEmpty()
                batches.putAll(loaded)
            } catch (_: Exception) {
                // Broken file → ignore
            }
        }

    private suspend fun loadEvents() =
        withContext(Dispatchers.IO) {
            if (!eventsFile.exists()) return@withContext
            val json =
                try {
                    eventsFile.bufferedReader().use { it.readText() }
                } catch (_: Exception) {
                    return@withContext
                }

            try {
                val loaded = eventsAdapter.fromJson(json).orEmpty()
                // Loaded events are appended after any already in memory.
                events += loaded
            } catch (_: Exception) {
                // Broken file → ignore
            }
        }

    private suspend fun saveBatches() =
        withContext(Dispatchers.IO) {
            try {
                // Each save writes the whole map; a file that later fails to parse is skipped by
                // loadBatches.
                val json = batchesAdapter.toJson(batches)
                batchesFile.bufferedWriter().use { writer ->
                    writer.write(json)
                }
            } catch (_: Exception) {
                // Write failures are ignored
            }
        }

    private suspend fun saveEvents() =
        withContext(Dispatchers.IO) {
            try {
                // Writes the full list on every add, so each save costs more as the queue grows.
                val json = eventsAdapter.toJson(events)
                eventsFile.bufferedWriter().use { writer ->
                    writer.write(json)
                }
            } catch (_: Exception) {
                // Write failures are ignored
            }
        }
}

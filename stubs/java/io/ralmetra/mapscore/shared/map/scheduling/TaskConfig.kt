/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record TaskConfig): how a
 * scheduled task runs (delay in milliseconds).
 */
package io.ralmetra.mapscore.shared.map.scheduling

data class TaskConfig(
    val id: String,
    val delay: Long,
    val priority: TaskPriority,
    val executionEnvironment: ExecutionEnvironment,
)

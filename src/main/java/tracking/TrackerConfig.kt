package tracking

/**
 * Settings of the usage analytics: the insights instance, the host the batches are uploaded to,
 * and the app version reported with every event.
 */
data class TrackerConfig(
    val appId: String,
    val baseUrl: String,
    val appVersion: String,
    val buildNumber: Int,
)

package telmeto

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

data class TelmeToOptions(
    val appId: String,
    val baseUrl: String,
    val appVersion: String,
    val buildNumber: Int,
    val activeUserTimePeriod: Int = 30,
) {
    /**
     * Options used to initialize TelmeTo.
     * @param appId The App-Insights instance ID
     * @param baseUrl The base URL of the App-Insights instance
     * @param appVersion Current version of the app (no build-number info, only version info)
     * @param buildNumber Current build number/version code of the app
     * @param activeUserTimePeriod Returning user time period
     */
    init {
        // Failing fast here means an unparsable base URL is rejected at construction, before any
        // upload request is built from it.
        require(baseUrl.toHttpUrlOrNull() != null) { "Base URL is not a valid HTTP URL"}
    }
}

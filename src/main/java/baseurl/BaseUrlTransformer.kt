/*
 * Hooks that adjust an ApiClient.Builder from a Context or base-URL fields; both defaults return
 * the builder unchanged.
 */
package baseurl

import android.content.Context
import j2.ConfigField
import network.ApiClient

interface BaseUrlTransformer {
    fun ApiClient.Builder.transformContext(context: Context): ApiClient.Builder = this

    fun ApiClient.Builder.transformBaseUrls(
        context: Context,
        baseUrls: List<ConfigField>
    ): ApiClient.Builder = this
}

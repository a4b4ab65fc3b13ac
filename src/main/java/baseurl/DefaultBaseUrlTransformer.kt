/*
 * Uses both default hooks, so builders pass through unchanged.
 */
package baseurl

object DefaultBaseUrlTransformer : BaseUrlTransformer

/*
 * Looks up a string resource by its name at runtime, returning null when none matches.
 */
package app.extensions

import android.content.Context

fun String.getStringByName(context: Context): String? {
    val id = context.resources.getIdentifier(
        this,
        "string",
        context.packageName
    )
    // getIdentifier returns 0 when no resource has that name, so that case yields null instead of
    // calling getString with an invalid id.
    return if (id == 0) null else context.getString(id)
}

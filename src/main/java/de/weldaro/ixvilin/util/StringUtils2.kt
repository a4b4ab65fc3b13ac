package de.weldaro.ixvilin.util

import android.content.Context
import android.text.Html
import android.text.Spanned
import java.io.IOException
import java.io.InputStream

/**
 * String helpers for texts read from assets and raw resources and for push payloads.
 */
object StringUtils2 {

    /** True for null and for the empty string (a blank string is not empty). */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.length == 0

    /**
     * Cuts a string of fixed-length ids written one after the other into the ids, e.g. "101102103"
     * with length 3 gives ["101", "102", "103"]. A shorter rest at the end is kept as the last
     * piece; null or "" gives an empty list.
     */
    @JvmStatic
    fun split(text: String?, length: Int): List<String> {
        if (text.isNullOrEmpty()) {
            return emptyList()
        }
        return text.chunked(length)
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    @JvmStatic
    @Throws(IOException::class)
    fun readStream(stream: InputStream): String = stream.use { it.readBytes().toString(Charsets.UTF_8) }

    /** The string resource filled with the arguments, read as HTML (so &lt;b&gt; is bold). */
    @JvmStatic
    fun getHtml(context: Context, resId: Int, vararg args: Any?): Spanned =
        Html.fromHtml(context.getString(resId, *args), Html.FROM_HTML_MODE_LEGACY)
}

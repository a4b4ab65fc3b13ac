package de.weldaro.ixvilin.util

import java.net.URLEncoder

object UrlFormatter {

    /** Fills the URL template's %s with the value URL-encoded (UTF-8), e.g. "a b" as "a+b". */
    @JvmStatic
    fun formatEncodedUrl(template: String, value: String): String =
        String.format(template, URLEncoder.encode(value, "UTF-8"))
}

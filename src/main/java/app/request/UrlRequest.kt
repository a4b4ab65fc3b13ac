package app.request

/** A GET of a URL; the loaders' [http.HttpRequest]. */
typealias UrlRequest = http.HttpRequest

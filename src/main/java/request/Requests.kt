package request

/** A GET of a URL; the loaders' [http.HttpRequest]. */
typealias GetRequest = http.HttpRequest

/** The GET of an overview feed; the loaders' [http.HttpRequest]. */
typealias OverviewRequest = http.HttpRequest

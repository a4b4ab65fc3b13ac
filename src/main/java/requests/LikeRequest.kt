package requests

/** The POST of a like (its body a LikeRequestBody as JSON); a [request.JsonPostRequest]. */
typealias LikeRequest = request.JsonPostRequest

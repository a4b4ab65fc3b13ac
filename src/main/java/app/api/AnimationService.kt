/*
 * Retrofit call fetching a raw file body under /v16/; a null Cache-Control value is left out of
 * the request.
 */
package app.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface AnimationService {
    @GET("/v16/{filePath}")
    suspend fun animation(
        @Header("Cache-Control") cacheControl: String?,
        @Path("filePath") file: String
    ): Response<ResponseBody>

}

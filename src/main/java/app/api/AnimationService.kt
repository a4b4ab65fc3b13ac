package app.api

import okhttp3.o_2
import r9.x_2
import app.annotations.f_2
import app.annotations.i_2
import app.annotations.s_2

interface AnimationService {
    /**
     * Shares the /v16 prefix with StaticService; the caller supplies the whole file name.
     */
    @f_2("/v16/{filePath}")
    suspend fun getFile(
        @i_2("Cache-Control") cacheControl: String,
        @s_2("filePath") file: String
    ): x_2<o_2>

}

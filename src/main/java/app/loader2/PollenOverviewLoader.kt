/*
 * Loads the pollen overview in two stages: first the overview JSON, then a PollenAnimationLoader
 * for the image URL it names. The final PollenOverview combines the out-of-season flag with the
 * loaded bitmap. Both pending requests are kept in fields so cancelLoading can unschedule
 * whichever is still queued. The animation loader's callback restarts loading through
 * scheduleLoad.
 */
package app.loader2

import android.content.Context
import android.graphics.Bitmap
import app.loader.ImageTask
import app.loader.LoadResult
import app.map.loader.ImageLoaderConfig
import app.map.loader.PollenAnimationLoader
import http.HttpRequest
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.result.CacheHeaderRequest
import app.result.WeatherRequestScheduler
import de.weldaro.ixvilin.model.PollenOverview
import de.weldaro.ixvilin.model.PollenOverviewDto
import java.io.IOException

/**
 * Loader for the pollen overview.
 */
class PollenOverviewLoader(
    private val context: Context,
    private val errorCallback: ImageTask.ErrorListener
) : AbstractCachedLoader<PollenOverview>() {

    private var overviewRequest: CacheHeaderJsonRequest<PollenOverviewDto>? = null
    private var imageLoader: CacheHeaderRequest? = null

    override fun startLoading() {
        val httpRequest = HttpRequest(ApiConfig.pollenOverviewUrl())
        val request = object : CacheHeaderJsonRequest<PollenOverviewDto>(httpRequest, PollenOverviewDto::class.java) {
            @Throws(IOException::class)
            override fun fetch(): PollenOverviewDto {
                // Only the network fetch of the overview calls scheduleLoad before performing the
                // request.
                scheduleLoad()
                return super.fetch()
            }
        }

        // The image size is read from requestedWidth and requestedHeight when loading starts, so a
        // later size change takes effect only on the next start.
        val config = ImageLoaderConfig(requestedWidth, requestedHeight, false, false, null)
        WeatherRequestScheduler.schedule2(request, { dto, loadResult ->
            onDtoLoaded(this, config, dto, loadResult)
        }, errorCallback)
        overviewRequest = request
    }

    override fun cancelLoading() {
        overviewRequest?.let {
            WeatherRequestScheduler.unschedule(it)
            overviewRequest = null
        }
        imageLoader?.let {
            WeatherRequestScheduler.unschedule(it)
            imageLoader = null
        }
    }

    private fun handleDto(config: ImageLoaderConfig, dto: PollenOverviewDto) {
        val isOutOfSeason = dto.isOutOfSeason
        // A null image URL is passed on as an empty string.
        val animation = PollenAnimationLoader(context, config, isOutOfSeason, dto.imageUrl.orEmpty()) { restart(this) }
        WeatherRequestScheduler.schedule2(animation, { image, loadResult ->
            onImageLoaded(this, isOutOfSeason, animation, image, loadResult)
        }, errorCallback)
        // Only the most recent animation request is kept for cancelLoading.
        imageLoader = animation
    }

    private fun deliverOverview(outOfSeason: Boolean, animation: PollenAnimationLoader, image: Bitmap?) {
        // The timestamp comes from the animation's cache file, not from the overview JSON.
        deliverResult(PollenOverview(outOfSeason, image), animation.file.lastModified())
    }

    companion object {

        /**
         * Used as the animation loader's callback to trigger a new load.
         */
        private fun restart(loader: PollenOverviewLoader) {
            loader.scheduleLoad()
        }

        private fun onDtoLoaded(loader: PollenOverviewLoader, config: ImageLoaderConfig, dto: PollenOverviewDto, result: LoadResult<*>?) {
            loader.handleDto(config, dto)
        }

        private fun onImageLoaded(
            loader: PollenOverviewLoader,
            outOfSeason: Boolean,
            animation: PollenAnimationLoader,
            image: Bitmap?,
            result: LoadResult<*>?
        ) {
            loader.deliverOverview(outOfSeason, animation, image)
        }
    }
}

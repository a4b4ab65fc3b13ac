package de.weldaro.ixvilin

import app.loader.ImageTask
import app.loader.LoadResult
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import de.weldaro.ixvilin.model.AnimationOverviewModel
import http.HttpRequest

/**
 * A single-type animation whose data is one animation overview read from [dataUrl] (the UV index
 * map). Each reload unschedules the pending request first, so an old response cannot overwrite a
 * newer one.
 */
abstract class AbstractAnimationFragment : SingleTypeAnimationFragment<AnimationOverviewModel>() {

    protected abstract val dataUrl: String

    override fun reloadData() {
        WeatherRequestScheduler.unschedule(dataLoader)
        val loader = CacheHeaderJsonRequest(HttpRequest(dataUrl), AnimationOverviewModel::class.java, true)
        dataLoader = loader
        // The callback is a raw ImageTask.ResultListener; it casts the results itself.
        @Suppress("UNCHECKED_CAST")
        val onLoaded = AnimationOverviewCallback(this) as ImageTask.ResultListener<AnimationOverviewModel, LoadResult<AnimationOverviewModel>>
        WeatherRequestScheduler.schedule2(loader, onLoaded, OverviewErrorCallback(this))
    }

    companion object {
        @JvmStatic
        fun forwardData(fragment: AbstractAnimationFragment, data: AnimationOverviewModel?, result: LoadResult<*>) {
            fragment.onModelLoaded(data, result.isLoadedFromCache)
        }

        @JvmStatic
        fun forwardError(fragment: AbstractAnimationFragment, e: Exception?) {
            fragment.onError(e)
        }
    }
}

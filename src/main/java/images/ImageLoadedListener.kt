package images

import de.weldaro.ixvilin.shared.map.ImageHolder

/** Told when an image a loader fetched (e.g. the lightning result image) is ready to be drawn. */
fun interface ImageLoadedListener {
    fun onImageLoaded(holder: ImageHolder)
}

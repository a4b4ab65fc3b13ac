/*
 * Fetches a HomescreenOrteModel as JSON and draws it on a new map renderer as an overlay of
 * weather icons and labels. The rendered bitmap goes to resultCallback, while the model is
 * returned to the caller. The overlay builds its icons on demand through drawWeatherIcon, which
 * turns an icon name into a drawable resource and centers it on a texture. City labels and a GPS
 * marker are optional, and the map bounds are fitted to the configured size before rendering.
 */
package app.map.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import app.loader2.AbstractCachedLoader
import app.render.BitmapTextureHolder
import app.render.MapRendererFactory
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import callbacks.BitmapCallback
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.model.HomescreenOrteModel
import de.weldaro.ixvilin.shared.map.HomescreenOrteOverlayCallbacks
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.TextureHolder
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.DrawableUtil
import de.weldaro.ixvilin.util.GpsOverlayManager
import androidx.core.graphics.drawable.toBitmap
import http.HttpRequest
import failure.LoadException
import java.io.IOException

internal class HomescreenOrteImageLoader(
    val context: Context,
    private val config: ImageLoaderConfig,
    private val loadingListener: Runnable,
    private val resultCallback: BitmapCallback,
) : CacheHeaderJsonRequest<HomescreenOrteModel>(
    HttpRequest(ApiConfig.homescreenOrteUrl()), HomescreenOrteModel::class.java) {
    /**
     * Taken once per loader from MetadataManager and passed to initLabels on each render.
     */
    private val metadataDatabase: MetadataDatabase = MetadataManager.getInstance(context).db

    private fun renderOrteOverlay(
        data: HomescreenOrteModel, width: Int, height: Int
    ) {
        val r = MapRendererFactory.createRenderer(context)
        // With no data inside the model, the icon overlay is skipped, but the optional overlays
        // and the bitmap callback still happen.
        data.data?.let {
            val handler = MapOverlayFactory.addOrteHomescreenOverlay(r,
                object : HomescreenOrteOverlayCallbacks() {
                    override fun drawWeatherIcon(
                        textureWidth: Int, textureHeight: Int,
                        iconHeight: Int, iconName: String
                    ): TextureHolder {
                        // A .png suffix is removed so the name can be looked up as a drawable
                        // resource.
                        val drawableName = iconName.replace(".png", "")
                        val bounds = Rect()

                        val result = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(result)
                        // On a new canvas the clip bounds are the whole bitmap, from 0,0 to
                        // textureWidth,textureHeight.
                        canvas.getClipBounds(bounds)

                        val drawable = DrawableUtil.loadDrawableByName(context, drawableName,
                            context.resources, context.packageName)
                        if (drawable != null) {
                            // Scale the icon to iconHeight and center it on the texture
                            val factor = iconHeight.toFloat() / drawable.intrinsicHeight
                            // E.g. a 64x48 drawable with iconHeight 32 gives factor 0.5 and a
                            // 32x24 icon; on a 100x100 texture it lands at 34,38 to 66,62, keeping
                            // its aspect ratio.
                            val scaledWidth = drawable.intrinsicWidth * factor
                            val scaledHeight = drawable.intrinsicHeight * factor
                            canvas.drawBitmap(drawable.toBitmap(
                                scaledWidth.toInt(), scaledHeight.toInt()),
                                null, Rect((bounds.exactCenterX() - scaledWidth/2).toInt(),
                                (bounds.exactCenterY() - scaledHeight/2).toInt(),
                                (bounds.exactCenterX() + scaledWidth/2).toInt(),
                                (bounds.exactCenterY() + scaledHeight/2).toInt()), null)
                        }

                        // If no drawable matches the name, the texture is returned with nothing
                        // drawn on it.
                        return BitmapTextureHolder(result)
                    }
                })
            handler.initLabels(metadataDatabase)
            handler.setData(it)
        }
        if (config.showCityOverlay)
            CityLabelOverlay.attachOverlay(context, r)
        if (config.showGpsOverlay) config.location?.let {
            GpsOverlayManager.create(context, r, it)
        }
        // Unlike the image-based loaders, width is not capped here; the full configured size is
        // used.
        AbstractCachedLoader.applyMapBounds(r, context, width, height)
        resultCallback.onBitmap(MapRendererFactory.renderToBitmap(r, width, height))
    }

    @Throws(LoadException::class, IOException::class)
    public override fun load(): HomescreenOrteModel? {
        loadingListener.run()
        val width = config.widthPx
        val height = config.heightPx
        // A null base result throws on !!; otherwise the bitmap reaches resultCallback before the
        // model is returned.
        return super.load()!!.also { renderOrteOverlay(it, width, height) }
    }

    @Throws(IOException::class)
    public override fun loadPreResult(): HomescreenOrteModel? {
        val width = config.widthPx
        val height = config.heightPx
        return super.loadPreResult()!!.also { renderOrteOverlay(it, width, height) }
    }
}

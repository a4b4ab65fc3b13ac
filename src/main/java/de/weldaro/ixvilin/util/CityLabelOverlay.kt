/*
 * Renders map city labels as bitmap textures. attachOverlay registers an instance with the
 * renderer's city overlay and fills it from the metadata database and favourite storage; the
 * overlay then calls measureLabel and drawLabel for each label. Both paints share one mutable
 * typeface, so both callbacks are synchronized to keep either from seeing the other's font.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import app.render.BitmapTextureHolder
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.map.CityOverlayCallbacks
import de.weldaro.ixvilin.shared.map.CityOverlayHandler
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.MapViewRenderer
import de.weldaro.ixvilin.shared.map.TextureHolder
import de.weldaro.ixvilin.shared.map.TextureSize
import de.weldaro.ixvilin.views.map.LegacyMapView
import kotlin.math.ceil

/**
 * The city names on the maps: the overlay takes the cities of the metadata database (favourites
 * marked from the favourite storage) and asks these callbacks to measure and draw each label as a
 * texture: dark text with a white halo, favourites in bold.
 */
class CityLabelOverlay(context: Context) : CityOverlayCallbacks() {
    /**
     * Halo width in pixels (2dp), added on every side of the label box and used as the text inset.
     */
    private val halo: Float
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val haloPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val metrics = context.resources.displayMetrics
        halo = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics)
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, metrics)
        textPaint.textSize = size
        textPaint.color = Color.BLACK
        haloPaint.textSize = size
        haloPaint.color = Color.WHITE
        haloPaint.style = Paint.Style.STROKE
        // The stroke is centred on the glyph outline, so twice the halo puts one halo width
        // outside the text.
        haloPaint.strokeWidth = halo * 2
    }

    private fun setFavorite(isFavorite: Boolean) {
        val typeface = if (isFavorite) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        textPaint.typeface = typeface
        haloPaint.typeface = typeface
    }

    @Synchronized
    override fun measureLabel(name: String): TextureSize {
        // Every label is sized with the bold face favourites use, whatever its later style.
        setFavorite(true)
        val fm = textPaint.fontMetrics
        val width = ceil(textPaint.measureText(name) + 2 * halo).toInt()
        // Ascent is negative, so descent minus ascent is the full line height; e.g. ascent -30,
        // descent 8 and halo 5 give ceil(38 + 10) = 48.
        val height = ceil(fm.descent - fm.ascent + 2 * halo).toInt()
        return TextureSize(width, height)
    }

    @Synchronized
    override fun drawLabel(width: Int, height: Int, name: String, isFavorite: Boolean): TextureHolder {
        setFavorite(isFavorite)
        // Bitmap.createBitmap rejects zero sizes, so each side is at least one pixel.
        val bitmap = Bitmap.createBitmap(maxOf(1, width), maxOf(1, height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val x = halo
        // The baseline sits one halo plus the ascent below the top, keeping glyph tops inside the
        // margin.
        val y = halo - textPaint.fontMetrics.ascent
        // The white stroke is drawn first so the black fill covers its inner half.
        canvas.drawText(name, x, y, haloPaint)
        canvas.drawText(name, x, y, textPaint)
        return BitmapTextureHolder(bitmap)
    }

    companion object {
        /**
         * Adds the city labels to [renderer], favourites marked.
         */
        @JvmStatic
        fun attachOverlay(context: Context, renderer: MapViewRenderer): CityOverlayHandler {
            val handler = MapOverlayFactory.addCityOverlay(renderer, CityLabelOverlay(context))
            handler.initLabels(MetadataManager.getInstance(context).getDB(),
                StorageManager.getInstance(context).favoriteStorage)
            return handler
        }

        /** Adds the city labels to the shared legacy map. */
        @JvmStatic
        fun attachLegacyOverlay(mapView: LegacyMapView): CityOverlayHandler =
            attachOverlay(mapView.context, mapView.mapRenderer)
    }
}

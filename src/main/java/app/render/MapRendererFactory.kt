package app.render

import android.content.Context
import android.graphics.Bitmap
import de.weldaro.ixvilin.shared.map.MapViewRenderer
import java.nio.ByteBuffer

/**
 * Off-screen map renderers for the map pictures of the home screen and widgets: a loader creates
 * one, attaches its overlays and bounds, and renders it once into a bitmap of the wanted size.
 */
object MapRendererFactory {

    /**
     * A renderer that takes no user input and loads its textures from the assets;
     * addBorderOverlay also draws the border lines over the loader's own image.
     */
    @JvmStatic
    @JvmOverloads
    fun createRenderer(context: Context, addBorderOverlay: Boolean = false): MapViewRenderer =
        MapViewRenderer.createNonInteractive(MapTextureLoader(context.applicationContext),
            context.resources.displayMetrics.density, addBorderOverlay)

    /**
     * Sizes the renderer's surface to width × height, draws one frame and reads its pixels
     * (RGBA, row by row) into an ARGB_8888 bitmap.
     */
    @JvmStatic
    fun renderToBitmap(renderer: MapViewRenderer, width: Int, height: Int): Bitmap {
        require(width > 0 && height > 0) { "Bitmap size must be positive: ${width}x$height" }
        renderer.onSurfaceCreated()
        renderer.onSurfaceChanged(width, height)
        renderer.onDrawFrame()
        val pixels = renderer.getSharePixels(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        if (pixels.size >= width * height * 4) {
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels, 0, width * height * 4))
        }
        renderer.shutdown()
        return bitmap
    }
}

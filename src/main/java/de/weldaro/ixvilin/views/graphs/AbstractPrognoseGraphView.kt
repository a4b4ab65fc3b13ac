/*
 * Shows a forecast graph drawn with OpenGL in a texture view, acting as its own GL renderer and
 * passing the surface lifecycle and frame drawing to a shared PrognoseGraphRenderer. Forecast data
 * may arrive before the GL surface exists, so it is held until onSurfaceChanged marks the surface
 * ready and is then posted to the UI thread. While attached, the renderer's data listener feeds
 * click results and the touch position to an optional DataHandleCallback. The graph also registers
 * with a pager found in the enclosing fragment's view and tells it how many days the forecast
 * covers.
 */
package de.weldaro.ixvilin.views.graphs

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.render.GlTextureView

import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecast
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphListener
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphRenderer

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The subclass must initialise renderer before the view is attached, because onAttachedToWindow
 * uses it at once.
 */
abstract class AbstractPrognoseGraphView : GlTextureView, GLSurfaceView.Renderer {
	var scrollPager: PrognoseGraphViewPager? = null
	protected lateinit var renderer: PrognoseGraphRenderer

	private var pendingRunnable: Runnable? = null
	var dataHandleCallback: DataHandleCallback? = null

	/**
	 * Both start at 0, so a first renderer report at (0, 0) updates the results but does not call
	 * onPositionChanged.
	 */
	private var lastX = 0f
	private var lastY = 0f
	private var clickResults: List<PrognoseGraphClickResult> = emptyList()

	private var pendingCapture: Boolean = false
	private var surfaceReady: Boolean = false

	/**
	 * -1 means no forecast has been set yet; any other value is replayed to a pager found later in
	 * onAttachedToWindow.
	 */
	private var numberOfDays = -1

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	)

	/**
	 * The two arrays are identical except that the first carries one extra key/value pair before
	 * its final entry.
	 */
	override fun getConfigSpecs(): Array<IntArray> {
		return arrayOf(
			intArrayOf(
				12352, 4, 12351, 12430, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 16, 12326, 8, 12337,
				4, 12344
			),
			intArrayOf(12352, 4, 12351, 12430, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 16, 12326, 8, 12344)
		)
	}

	/** Draws the graph again (the renderer's data or look changed). */
	fun invalidateGraph() {
		requestRender()
	}

	/**
	 * Runs the task on the calling thread when the surface is ready; otherwise it is stored, and a
	 * later call replaces an earlier waiting one, so only the newest forecast is applied.
	 */
	private fun runWhenSurfaceReady(runnable: Runnable) {
		synchronized(this) {
			if (surfaceReady) {
				runnable.run()
			} else {
				pendingRunnable = runnable
			}
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		// The pager is looked up only once. findFragment needs this view to sit inside a fragment,
		// and the pager must be in that fragment's view.
		if (scrollPager == null) {
			val fragment = FragmentManager.findFragment<Fragment>(this)
			scrollPager = fragment.view?.findViewById(R.id.prognose_graph_pager)
			scrollPager?.addRenderer(renderer)

			if (numberOfDays > -1) {
				scrollPager?.setNumberOfDays(numberOfDays)
			}
		}
		// The listener is set again on every attach because onDetachedFromWindow clears it.
		renderer.setDataListener(object : PrognoseGraphListener() {
			override fun onDataChanged(
				x: Float,
				y: Float,
				results: ArrayList<PrognoseGraphClickResult>
			) {
				clickResults = results
				dataHandleCallback?.onResultsChanged(results)
				if (y != lastY || x != lastX) {
					dataHandleCallback?.onPositionChanged(x, y)
					lastX = x
					lastY = y
				}
			}
		})

		addOnLayoutChangeListener(GraphLayoutListener(this))
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Clearing the listener first stops the renderer from sending results to a view that has
		// left the window.
		renderer.setDataListener(null)
		renderer.doPause()
	}

	override fun onDrawFrame(gl: GL10?) {
		renderer.onDrawFrame()

		// This check comes after drawing, so glReadPixels reads the frame that was just rendered.
		if (pendingCapture) {
			pendingCapture = false
			captureFrame()
		}
	}

	override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
		renderer.onSurfaceChanged(width, height)
		// This runs on the GL thread, so the waiting task is posted to the UI thread rather than
		// run here. The lock keeps it in step with runWhenSurfaceReady.
		synchronized(this) {
			surfaceReady = true
			pendingRunnable?.let {
				post(it)
				pendingRunnable = null
			}
		}
	}

	override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
		renderer.onSurfaceCreated()
	}

	private fun captureFrame() {
		val startTime = System.currentTimeMillis()
		val w = width
		val h = height
		val dataBuffer = ByteBuffer.allocateDirect(w * h * 4)
		dataBuffer.order(ByteOrder.nativeOrder())
		// Reads four RGBA bytes per pixel. On a little-endian device each int then holds the bytes
		// in an order that leaves red and blue in swapped places, which the loop below corrects.
		GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, dataBuffer)
		val pixelBuffer = IntArray(w * h)
		dataBuffer.asIntBuffer().get(pixelBuffer)

		val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
		// GL rows start at the bottom. An offset of the last row and a stride of -w flip the
		// image: with w=3 and h=2, bitmap row 0 comes from buffer index 3 and row 1 from index 0.
		bitmap.setPixels(pixelBuffer, w * h - w, -w, 0, 0, w, h)
		val shortBuffer = ShortBuffer.allocate(w * h)
		bitmap.copyPixelsToBuffer(shortBuffer)
		val shortPixel = shortBuffer.array()
		// swap the red and blue parts of each RGB565 pixel
		for (i in shortPixel.indices) {
			val pixel = shortPixel[i].toInt()
			shortPixel[i] = (pixel and 2047.inv() shr 11 or (pixel and 31 shl 11) or (pixel and 2016)).toShort()
		}
		shortBuffer.rewind()
		bitmap.copyPixelsFromBuffer(shortBuffer)
		val endTime = System.currentTimeMillis()
		val duration = endTime - startTime
		Log.w("share timing", "create bitmap: $duration ms")

		post(BitmapUpdateTask(this, bitmap))
	}

	// the captured bitmap is currently not used any further
	private fun consumeBitmap(bitmap: Bitmap) {
	}

	private fun applyDataToRenderer(
		startTime: Long,
		endTime: Long,
		forecastOne: MosmixForecast,
		forecastTwo: MosmixForecast?,
		forecastDays: ArrayList<MosmixForecastDay>,
		selectFirstForecast: Boolean
	) {
		renderer.setData(startTime, endTime, forecastOne, forecastTwo, forecastDays, selectFirstForecast)
	}

	open fun updateForecast(
		now: Long,
		forecastStart: Long,
		forecast1: MosmixForecast,
		forecast2: MosmixForecast?,
		days: ArrayList<MosmixForecastDay>,
		preselectFirstForecast: Boolean
	) {
		numberOfDays = days.size
		scrollPager?.setNumberOfDays(days.size)
		// Only the renderer update waits for the surface; the day count reaches the pager at once.
		runWhenSurfaceReady(ForecastUpdateTask(this, now, forecastStart, forecast1, forecast2, days, preselectFirstForecast))
	}

	companion object {
		/** The graph's layout changed (GraphLayoutListener). */
		@JvmStatic
		fun handleLayoutChange(graphView: AbstractPrognoseGraphView, view: View, left: Int, top: Int, right: Int, bottom: Int,
				oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
			// Only a vertical move re-reports the last position, so listeners can realign anything
			// placed at it.
			if (top != oldTop) {
				graphView.dataHandleCallback?.onPositionChanged(graphView.lastX, graphView.lastY)
			}
		}

		/** A captured frame (BitmapUpdateTask). */
		@JvmStatic
		fun forwardBitmap(graphView: AbstractPrognoseGraphView, bitmap: Bitmap) = graphView.consumeBitmap(bitmap)

		/** The forecast, once the surface is ready (ForecastUpdateTask). */
		@JvmStatic
		fun applyData(graphView: AbstractPrognoseGraphView, startTime: Long, endTime: Long, forecastOne: MosmixForecast,
				forecastTwo: MosmixForecast?, forecastDays: ArrayList<MosmixForecastDay>, selectFirstForecast: Boolean) =
			graphView.applyDataToRenderer(startTime, endTime, forecastOne, forecastTwo, forecastDays, selectFirstForecast)
	}

	interface DataHandleCallback {
		fun onResultsChanged(data: List<PrognoseGraphClickResult>)

		fun onPositionChanged(x: Float, y: Float)
	}
}

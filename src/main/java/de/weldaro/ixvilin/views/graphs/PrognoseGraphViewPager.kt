package de.weldaro.ixvilin.views.graphs

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphRenderer

/**
 * One empty page per forecast day over the station forecast's graphs. Paging scrolls every
 * registered graph renderer with it (the pager's scroll x is the graphs' content offset); a tap
 * puts the selection arrow on the tapped spot, and a touch that starts on the arrow drags it
 * instead of paging.
 */
class PrognoseGraphViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
	ViewPager(context, attrs) {

	interface PageListener {
		fun onPageScrolled(position: Int, positionOffset: Float)

		fun onTouchReleased()

		fun onArrowDragged()

		fun onPageSelected()
	}

	private val renderers = ArrayList<PrognoseGraphRenderer>()
	private var pageCount = 0
	private var listener: PageListener? = null
	private var listenerAttached = true
	private var draggingArrow = false
	private var touchStartX = 0f
	private var touchMoved = false

	private val pagerAdapter = object : PagerAdapter() {
		override fun getCount(): Int = pageCount

		override fun isViewFromObject(view: View, o: Any): Boolean = view === o

		override fun instantiateItem(container: ViewGroup, position: Int): Any {
			val view = View(container.context)
			container.addView(view)
			return view
		}

		override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
			container.removeView(o as View)
		}
	}

	init {
		adapter = pagerAdapter
		addOnPageChangeListener(object : OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
				if (listenerAttached) {
					listener?.onPageScrolled(position, positionOffset)
				}
			}

			override fun onPageSelected(position: Int) {
				if (listenerAttached) {
					listener?.onPageSelected()
				}
			}

			override fun onPageScrollStateChanged(state: Int) {
			}
		})
	}

	fun addRenderer(renderer: PrognoseGraphRenderer) {
		if (!renderers.contains(renderer)) {
			renderers.add(renderer)
			renderer.setContentOffset(-scrollX.toDouble())
		}
	}

	fun setNumberOfDays(numberOfDays: Int) {
		if (pageCount != numberOfDays) {
			pageCount = numberOfDays
			pagerAdapter.notifyDataSetChanged()
		}
	}

	fun setListener(listener: PageListener?) {
		this.listener = listener
	}

	/** Page changes made by the program while detached are not reported to the listener. */
	fun detachPageListener() {
		listenerAttached = false
	}

	fun refreshPageListener() {
		listenerAttached = true
	}

	/** Shows the given day and puts the selection arrow on it. */
	fun selectDay(day: Int, smoothScroll: Boolean) {
		setCurrentItem(day, smoothScroll)
		renderers.forEach { it.updateArrowPositionToDay(day) }
	}

	fun setContentOffset(x: Double) {
		renderers.forEach { it.setContentOffset(x) }
	}

	fun hideArrows() {
		renderers.forEach { it.hideArrow() }
	}

	fun moveArrows(x: Float) {
		renderers.forEach { it.moveArrowPosition(x.toDouble()) }
	}

	override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
		super.onScrollChanged(l, t, oldl, oldt)
		setContentOffset(-l.toDouble())
	}

	private fun isOnArrow(x: Float): Boolean {
		val renderer = renderers.firstOrNull() ?: return false
		return renderer.isArrowVisible() && x >= renderer.getSelectionStartX() && x <= renderer.getSelectionEndX()
	}

	override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
		if (event.actionMasked == MotionEvent.ACTION_DOWN) {
			touchStartX = event.x
			touchMoved = false
			draggingArrow = isOnArrow(event.x)
		}
		// A touch on the arrow is kept here so it drags the arrow rather than the pages.
		return draggingArrow || super.onInterceptTouchEvent(event)
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {
		when (event.actionMasked) {
			MotionEvent.ACTION_DOWN -> {
				touchStartX = event.x
				touchMoved = false
				draggingArrow = isOnArrow(event.x)
			}
			MotionEvent.ACTION_MOVE -> {
				if (Math.abs(event.x - touchStartX) > ViewConfiguration.get(context).scaledTouchSlop) {
					touchMoved = true
				}
				if (draggingArrow) {
					moveArrows(event.x)
					listener?.onArrowDragged()
					return true
				}
			}
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				if (!touchMoved && event.actionMasked == MotionEvent.ACTION_UP) {
					renderers.forEach { it.setArrowPosition(event.x.toDouble(), false) }
				}
				draggingArrow = false
				listener?.onTouchReleased()
			}
		}
		return if (draggingArrow) true else super.onTouchEvent(event)
	}
}

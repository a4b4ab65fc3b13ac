/*
 * Abstract drawing surface with a width and height, style setters, and primitives for text,
 * rectangles, straight, cubic and dashed lines, wind arrows, icons and filled shapes. Apart from
 * the two colours of fillRectWithGradient, no draw method takes a colour or stroke width, so a
 * caller sets these through setTextStyle, setFillStyle and setLineStyle before drawing.
 */
package de.weldaro.ixvilin.shared.graphs

abstract class CanvasDelegate {
	abstract val width: Int

	abstract val height: Int

	abstract fun setTextStyle(
			color: Int,
			size: Int,
			bold: Boolean,
			horizontalAlignment: HorizontalTextAlignment,
			verticalAlignment: VerticalTextAlignment
	)

	abstract fun setFillStyle(color: Int)

	abstract fun setLineStyle(color: Int, width: Float)

	abstract fun drawText(x: Float, y: Float, text: String)

	abstract fun fillRect(left: Float, top: Float, right: Float, bottom: Float)

	abstract fun drawRect(left: Float, top: Float, right: Float, bottom: Float)

	abstract fun fillRectWithGradient(
			left: Float,
			top: Float,
			right: Float,
			bottom: Float,
			leftColor: Int,
			rightColor: Int
	)

	abstract fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float)

	/**
	 * Takes two control points between start and stop, the parameters of a cubic Bézier segment.
	 */
	abstract fun drawLineCubic(
			startX: Float,
			startY: Float,
			control1X: Float,
			control1Y: Float,
			control2X: Float,
			control2Y: Float,
			stopX: Float,
			stopY: Float
	)

	abstract fun drawDashedLine(startX: Float, startY: Float, stopX: Float, stopY: Float)

	abstract fun drawWindArrow(centerX: Float, centerY: Float, size: Float, direction: Int)

	abstract fun drawIconRepeated(
			x: Float,
			y: Float,
			width: Float,
			height: Float,
			iconWidth: Float,
			iconHeight: Float,
			iconName: String
	)

	abstract fun drawIcon(x: Float, y: Float, width: Float, height: Float, iconName: String)

	abstract fun drawIconCentered(x: Float, y: Float, height: Float, iconName: String)

	abstract fun fillQuadrilateral(
			x0: Float,
			y0: Float,
			x1: Float,
			y1: Float,
			x2: Float,
			y2: Float,
			x3: Float,
			y3: Float
	)

	/**
	 * Unlike fillQuadrilateral, the area is given as two x positions, each with a min and max y,
	 * plus a dx, dy pair per end.
	 */
	abstract fun fillSplineArea(
			x0: Float,
			y0Min: Float,
			y0Max: Float,
			x1: Float,
			y1Min: Float,
			y1Max: Float,
			dx0: Float,
			dy0: Float,
			dx1: Float,
			dy1: Float
	)

	abstract fun offsetCanvas(x: Float, y: Float)

}

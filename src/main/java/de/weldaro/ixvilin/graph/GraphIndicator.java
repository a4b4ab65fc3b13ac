/*
 * Draws a vertical line marking a sub-range of a total, scaled to the view's height.
 * GraphView.updateIndicator passes in the visible time window as offsets within the full span.
 */
package de.weldaro.ixvilin.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

@Deprecated
public class GraphIndicator extends View{
	float lineTop;
	float lineBottom;
	Paint linePaint;

	public GraphIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setLinePosition(final long total, final long start, final long end) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				lineTop = (float) (start * 1.0 / total * getHeight());
				lineBottom = (float) (end * 1.0 / total * getHeight());
				invalidate();
			}
		};

		// Before layout the height is 0, so the mapping is deferred with post. For example, total
		// 100, start 25 and end 50 on a 400 px view give rows 100 to 200.
		if (getHeight() == 0) {
			post(r);
		} else {
			r.run();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(getWidth() / 2, lineTop, getWidth() / 2, lineBottom, linePaint);
	}
	
	public void setData(float totalLines) {
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		// The height grows by 47 dp per line (3 lines give 141 dp), and the width is fixed at 20
		// dp.
		int height = (int) (totalLines * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47, getResources().getDisplayMetrics()));
		setLayoutParams(new FrameLayout.LayoutParams(width, height));
	}
}

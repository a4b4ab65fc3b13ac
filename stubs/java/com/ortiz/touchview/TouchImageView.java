/*
 * Stand-in for com.ortiz.touchview.TouchImageView (Mike Ortiz's TouchImageView, served only by
 * JitPack, which is not reachable here). Written from its user (app/ui/binding/
 * TouchImageDetailBinding.java and layout/touch_image_detail.xml, a zoomable photo): an ImageView
 * that the user zooms with two fingers and pans with one while zoomed; the zoom (1x to 3x) is kept
 * as state and applied on top of the fitted image.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;

    private final ScaleGestureDetector scaleDetector;
    private float zoom = MIN_ZOOM;
    private float focusX;
    private float focusY;
    private float lastX;
    private float lastY;
    private float panX;
    private float panY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoom = MIN_ZOOM;
        panX = 0f;
        panY = 0f;
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > MIN_ZOOM) {
                    panX += event.getX() - lastX;
                    panY += event.getY() - lastY;
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The image fitted to the view (centre inside), then zoomed about the focus and panned within bounds. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float fit = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
        float imageWidth = drawable.getIntrinsicWidth() * fit * zoom;
        float imageHeight = drawable.getIntrinsicHeight() * fit * zoom;
        // the offset that keeps the focus point under the fingers, then the pan, kept within the image
        float baseX = (viewWidth - imageWidth) / 2f + (viewWidth / 2f - focusX) * (zoom - 1f);
        float baseY = (viewHeight - imageHeight) / 2f + (viewHeight / 2f - focusY) * (zoom - 1f);
        float dx = clamp(baseX + panX, imageWidth, viewWidth);
        float dy = clamp(baseY + panY, imageHeight, viewHeight);
        panX = dx - baseX;
        panY = dy - baseY;
        Matrix matrix = new Matrix();
        matrix.setScale(fit * zoom, fit * zoom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float clamp(float offset, float imageSize, float viewSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f;
        }
        return Math.max(viewSize - imageSize, Math.min(0f, offset));
    }
}

package app.drawables;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A short text (a day label, an hour, a legend value) drawn as a drawable, so it can stand in an
 * image view or a layer list beside the coloured stripes. The text is measured with its paint:
 * that is the intrinsic size. Sizes are in sp, the vertical offset in dp. The text stands centred in
 * its bounds unless setTextAlign says otherwise, so a legend's label sits under its colour cell.
 */
public class TextDrawable extends Drawable {

    private final Resources resources;
    private final CharSequence text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float verticalOffset;

    public TextDrawable(Resources resources, CharSequence text) {
        this.resources = resources;
        this.text = text != null ? text : "";
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(12f);
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics()));
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** LEFT starts the text at the left edge of the bounds, CENTER centres it, RIGHT ends it at the right edge. */
    public void setTextAlign(Paint.Align align) {
        paint.setTextAlign(align);
        invalidateSelf();
    }

    public void setBold(boolean bold) {
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        invalidateSelf();
    }

    /** Moves the text up (negative) or down (positive) from the vertical centre of the bounds. */
    public void setVerticalOffset(float dp) {
        verticalOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float x;
        switch (paint.getTextAlign()) {
            case CENTER:
                x = bounds.exactCenterX();
                break;
            case RIGHT:
                x = bounds.right;
                break;
            default:
                x = bounds.left;
        }
        // Half of ascent plus descent is the distance from the baseline to the text's middle.
        float y = bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2f + verticalOffset;
        canvas.drawText(text, 0, text.length(), x, y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text, 0, text.length()));
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(paint.descent() - paint.ascent());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

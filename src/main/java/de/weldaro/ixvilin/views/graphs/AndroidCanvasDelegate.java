/*
 * Carries out the shared CanvasDelegate drawing calls on an Android Canvas. setCanvas must be
 * called before any draw or size call, and BasicGraphView does so at the start of each onDraw. The
 * style setters change the Paint objects that later draw calls use, so a style has to be set
 * before the shapes or text it applies to. Named icons come from a static LRU cache that loads
 * bitmaps by resource name and is shared by every instance.
 */
package de.weldaro.ixvilin.views.graphs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.graphs.CanvasDelegate;
import de.weldaro.ixvilin.shared.graphs.HorizontalTextAlignment;
import de.weldaro.ixvilin.shared.graphs.VerticalTextAlignment;
import de.weldaro.ixvilin.util.DrawableUtil;
import de.weldaro.ixvilin.util.LoadingLruCache;
import de.weldaro.ixvilin.util.TypefaceUtils;

public class AndroidCanvasDelegate extends CanvasDelegate {

    /**
     * Built by the first instance. Its loader keeps that instance's context and package name, so
     * later instances load icons through them.
     */
    private static LoadingLruCache<String, Bitmap> iconCache;
    private Canvas canvas;
    /**
     * Scratch rectangles for the bitmap draws. They are overwritten on every call so no rectangle
     * is allocated per icon.
     */
    private Rect sourceRect = new Rect();
    private RectF destRect = new RectF();

    private final Paint strokePaint;
    private final Paint fillPaint;
    private final Path linePath;
    private final Path areaPath;
    private final Paint textPaint;
    /**
     * Added to y in drawText and set by setTextStyle from the vertical alignment.
     */
    private float textBaselineOffset;
    private final Paint iconPaint;
    private final Paint gradientPaint;

    private final Resources resources;
    /**
     * Decoded on first use in drawWindArrow and kept afterwards.
     */
    private Bitmap calmBitmap;
    private Bitmap arrowBitmap;

    public AndroidCanvasDelegate(Context context) {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        gradientPaint = new Paint();

        linePath = new Path();
        areaPath = new Path();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        resources = context.getResources();
        if (iconCache == null) {
            String packageName = context.getPackageName();
            // The cache is created with a capacity argument of 16 and loads a missing icon by name
            // through IconLoader.
            iconCache = new LoadingLruCache<>(new IconLoader(this, context, packageName), 16);
        }
    }

    /**
     * Static entry point that IconLoader calls to load a bitmap through the given delegate.
     */
    public static Bitmap loadIcon(AndroidCanvasDelegate delegate, Context context, String packageName, String iconName) {
        return delegate.loadIconBitmap(context, packageName, iconName);
    }

    private Bitmap loadIconBitmap(Context context, String packageName, String iconName) {
        return DrawableUtil.loadBitmapByName(context, iconName, resources, packageName);
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void drawDashedLine(float startX, float startY, float endX, float endY) {
        // The dash is 7 and the gap 5 density-independent pixels; at density 2 that gives a 14 px
        // dash and a 10 px gap. The effect is cleared after drawing so later strokes stay solid.
        strokePaint.setPathEffect(new DashPathEffect(new float[]{7 * resources.getDisplayMetrics().density, 5 * resources.getDisplayMetrics().density}, 0f));
        canvas.drawLine(startX, startY, endX, endY, strokePaint);
        strokePaint.setPathEffect(null);
    }

    @Override
    public void drawIcon(float x, float y, float width, float height, String iconName) {
        // The cache loads the icon on a miss. When no bitmap comes back, nothing is drawn.
        Bitmap bitmap = iconCache.get(iconName);
        if (bitmap == null) {
            return;
        }
        // save and restore keep the translation from affecting later draws.
        canvas.save();
        canvas.translate(x, y);
        // The whole bitmap is stretched into width by height, so its aspect ratio is not kept.
        sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        destRect.set(0, 0, width, height);
        canvas.drawBitmap(bitmap, sourceRect, destRect, iconPaint);
        canvas.restore();
    }

    @Override
    public void drawIconCentered(float cx, float cy, float size, String iconName) {
        Bitmap bitmap = iconCache.get(iconName);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(cx, cy);
        sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The height is scaled to size and the width keeps the aspect ratio. For example, a 40x20
        // bitmap with size 10 scales by 0.5 to 20 wide, giving dest (-10,-5,10,5) around (cx,cy).
        float scaleFactor = size / bitmap.getHeight();
        float width = scaleFactor * bitmap.getWidth();
        destRect.set(-width / 2, -size / 2, width / 2, size / 2);
        canvas.drawBitmap(bitmap, sourceRect, destRect, iconPaint);
        canvas.restore();
    }

    @Override
    public void drawIconRepeated(float x, float y, float w, float h, float cellW, float cellH, String iconName) {
        canvas.save();
        // Clipping cuts off the cells that overrun the right and bottom edges. With w=25 and
        // cellW=10, icons start at x, x+10 and x+20, and the last one shows only 5 px. cellW and
        // cellH must be positive or the loops never advance.
        canvas.clipRect(x, y, x + w, y + h);
        for (float yI = y; yI < y + h; yI += cellH) {
            for (float xI = x; xI < x + w; xI += cellW) {
                drawIcon(xI, yI, cellW, cellH, iconName);
            }
        }
        canvas.restore();
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1) {
        canvas.drawLine(x0, y0, x1, y1, strokePaint);
    }

    @Override
    public void drawLineCubic(float x0, float y0, float cp1x, float cp1y, float cp2x, float cp2y, float x1, float y1) {
        linePath.reset();
        linePath.moveTo(x0, y0);
        linePath.cubicTo(cp1x, cp1y, cp2x, cp2y, x1, y1);
        canvas.drawPath(linePath, strokePaint);
    }


    @Override
    public void drawRect(float x1, float y1, float x2, float y2) {
        canvas.drawRect(x1, y1, x2, y2, fillPaint);
    }

    @Override
    public void drawText(float x, float y, String text) {
        canvas.drawText(text, x, y + textBaselineOffset, textPaint);
    }

    @Override
    public void drawWindArrow(float x, float y, float size, int angle) {
        canvas.save();
        canvas.translate(x, y);
        Bitmap bitmap;
        // Integer.MAX_VALUE selects the calm bitmap, which is drawn without rotation.
        if (angle == Integer.MAX_VALUE) {
            if (calmBitmap == null) {
                calmBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_core_weather_windcalm);
            }
            bitmap = calmBitmap;
        } else {
            // Rotates by angle minus 90 degrees around (x,y), so angle 90 draws the bitmap
            // unrotated and angle 0 turns it 90 degrees counter-clockwise.
            canvas.rotate(angle - 90);
            if (arrowBitmap == null) {
                arrowBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_wind_arrow);
            }
            bitmap = arrowBitmap;
        }
        sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Either bitmap is fitted into a size-by-size square centred on (x,y).
        destRect.set(-size / 2, -size / 2, size / 2, size / 2);
        canvas.drawBitmap(bitmap, sourceRect, destRect, iconPaint);

        canvas.restore();
    }

    @Override
    public void fillQuadrilateral(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        // The corners are joined in argument order and closed back to the first.
        areaPath.reset();
        areaPath.moveTo(x0, y0);
        areaPath.lineTo(x1, y1);
        areaPath.lineTo(x2, y2);
        areaPath.lineTo(x3, y3);
        areaPath.close();
        canvas.drawPath(areaPath, fillPaint);
    }

    @Override
    public void fillRect(float x0, float y0, float x1, float y1) {
        canvas.drawRect(x0, y0, x1, y1, fillPaint);
    }

    @Override
    public void fillRectWithGradient(float x0, float y0, float x1, float y1, int color1, int color2) {
        // The gradient runs horizontally over the rectangle's width, from x0 to x1.
        LinearGradient gradient = new LinearGradient(x0, 0, x1, 0, color1, color2, Shader.TileMode.CLAMP);
        // Each call sets a new shader, so no gradient carries over from an earlier call.
        gradientPaint.setShader(gradient);
        canvas.drawRect(new RectF(x0, y0, x1, y1), gradientPaint);
    }

    @Override
    public void fillSplineArea(float areaLowSx, float areaLowSy, float areaHighSy, float areaHighDx, float areaHighJumpDy, float areaLowJumpDy, float cp1Dx, float cp1Dy, float cp2Dx, float cp2Dy) {
        // The outline starts at (areaLowSx, areaHighSy) and curves to (areaHighDx, areaLowJumpDy).
        // It then runs straight to (areaHighDx, areaHighJumpDy) and curves back to (areaLowSx,
        // areaLowSy) before closing. Both curves use the start point plus cp1 and the end point
        // minus cp2 as control points.
        areaPath.reset();
        areaPath.moveTo(areaLowSx, areaHighSy);
        areaPath.cubicTo(areaLowSx + cp1Dx, areaHighSy + cp1Dy, areaHighDx - cp2Dx, areaLowJumpDy - cp2Dy, areaHighDx, areaLowJumpDy);
        areaPath.lineTo(areaHighDx, areaHighJumpDy);
        areaPath.cubicTo(areaHighDx - cp2Dx, areaHighJumpDy - cp2Dy, areaLowSx + cp1Dx, areaLowSy + cp1Dy, areaLowSx, areaLowSy);
        areaPath.close();
        canvas.drawPath(areaPath, fillPaint);
    }

    /**
     * Both size getters read from the canvas last passed to setCanvas.
     */
    @Override
    public int getHeight() {
        return canvas.getHeight();
    }

    @Override
    public int getWidth() {
        return canvas.getWidth();
    }

    @Override
    public void offsetCanvas(float dx, float dy) {
        // The offsets are negated, so offsetCanvas(10, 0) moves later drawing 10 px left. The
        // translation adds up over calls and is not undone here.
        canvas.translate(-dx, -dy);
    }

    @Override
    public void setFillStyle(int fillStyle) {
        fillPaint.setColor(fillStyle);
    }

    @Override
    public void setLineStyle(int strokeStyle, float lineWidth) {
        strokePaint.setColor(strokeStyle);
        strokePaint.setStrokeWidth(lineWidth);
    }

    @Override
    public void setTextStyle(int textStyle, int fontSize, boolean fontBold, HorizontalTextAlignment horizontalAlignment, VerticalTextAlignment verticalAlignment) {
        // Bold or regular typeface is applied to the shared text paint and stays until the next
        // setTextStyle.
        if (fontBold) {
            TypefaceUtils.applyBold(textPaint);
        } else {
            TypefaceUtils.applyRegular(textPaint);
        }
        textPaint.setColor(textStyle);
        textPaint.setTextSize(fontSize);

        switch (horizontalAlignment) {
            case LEFT:
                textPaint.setTextAlign(Paint.Align.LEFT);
                break;
            case CENTER:
                textPaint.setTextAlign(Paint.Align.CENTER);
                break;
            case RIGHT:
                textPaint.setTextAlign(Paint.Align.RIGHT);
                break;
        }
        // ascent is negative, so the offset moves the text down. With ascent -20, ABOVE keeps y as
        // the baseline, CENTER adds 10 and BELOW adds 20, which puts the text's top near y. An
        // alignment not listed here leaves the previous offset unchanged.
        switch (verticalAlignment) {
            case ABOVE:
                textBaselineOffset = 0;
                break;
            case CENTER:
                textBaselineOffset = -textPaint.ascent() / 2;
                break;
            case BELOW:
                textBaselineOffset = -textPaint.ascent();
                break;
        }
    }

}

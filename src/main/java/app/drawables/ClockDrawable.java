/*
 * Draws a filled round clock face with two white round-capped hands; setTime turns a timestamp
 * into hand angles and invalidates, and draw rotates the canvas about its centre once per hand,
 * with save and restore keeping each rotation to its own hand.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

public class ClockDrawable extends Drawable {
    private float hourAngle;
    private final Paint facePaint = new Paint();
    private final Paint handPaint;

    private float minuteAngle;

    public ClockDrawable(int faceColor, float strokeWidth) {
        this.facePaint.setStyle(Paint.Style.FILL);
        this.facePaint.setAntiAlias(true);
        this.facePaint.setColor(faceColor);

        this.handPaint = new Paint();
        this.handPaint.setAntiAlias(true);
        this.handPaint.setStrokeWidth(strokeWidth);
        this.handPaint.setColor(Color.WHITE);
        this.handPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        // HOUR is the 12-hour field, 0 to 11, so noon and midnight both put the hour hand at 0
        // degrees.
        int hours = cal.get(Calendar.HOUR);
        int minutes = cal.get(Calendar.MINUTE);

        float minuteFr = ((float)minutes / 60f);
        minuteAngle = minuteFr * 360f;

        // The hour hand also creeps with the minutes: 3:30 gives 3/12*360 + 180/12 = 90 + 15 = 105
        // degrees.
        hourAngle = ((float)hours) / 12f * 360f + minuteAngle / 12f;

        invalidateSelf();
    }

    public void draw(Canvas canvas) {
        // Sized from the whole canvas rather than getBounds, with the face radius equal to half
        // the canvas width.
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;

        canvas.drawCircle((float)x, (float)y, (float)x, this.facePaint);

        canvas.save();
        canvas.rotate(hourAngle, (float)x, (float)y);
        // At angle 0 each hand points straight up and rotate turns it clockwise; the hour hand
        // stops at height/3.66, so it is shorter than the minute hand, which reaches height/6.
        canvas.drawLine((float)x, (float)y, (float)x, (float)canvas.getHeight() / 3.66f, this.handPaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(minuteAngle, (float)x, (float)y);
        canvas.drawLine((float)x, (float)y, (float)x, (float)(canvas.getHeight() / 6), this.handPaint);
        canvas.restore();
    }

    public int getOpacity() {
        return 0;
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }
}

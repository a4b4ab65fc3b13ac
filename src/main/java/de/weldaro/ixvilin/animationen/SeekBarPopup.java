/*
 * A View whose only drawing is delegated to the AnimationBar. It keeps an off-screen TextView
 * label, restyles and lays it out again on each setText, and onDraw passes it along with this
 * view's size to drawPopup. Nothing is drawn until setSeekBar has been called.
 */
package de.weldaro.ixvilin.animationen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.ColorPaints;

public class SeekBarPopup extends View {
    TextView popUp;
    AnimationBar seekBar;

    public SeekBarPopup(Context context, AttributeSet attrs) {
        super(context,attrs);

        // The TextView is never added to a view hierarchy, so setText must measure and lay it out
        // by hand.
        popUp = new TextView(getContext());
        popUp.setBackgroundColor(0xFF24ADF5);
        ColorPaints.apply(popUp);
        popUp.setTextSize(13);
        popUp.setGravity(Gravity.CENTER);

        // 5 dp in pixels; on a density of 2 that gives 10 px of padding on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        popUp.setPadding(padding, padding, padding, padding);

        popUp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        if (Build.VERSION.SDK_INT > 10) {
            setVisibility(VISIBLE);
        }
    }

    public void setSeekBar(AnimationBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * Past times get black text on the past background, other times white text on the future
     * background. Either background replaces the colour set in the constructor.
     */
    public void setText(String text, boolean isPast) {
        popUp.setText(text);
        if (isPast) {
            popUp.setBackgroundResource(R.drawable.animationen_popup_past);

            popUp.setTextColor(Color.BLACK);
        } else {
            popUp.setBackgroundResource(R.drawable.animationen_popup_future);

            popUp.setTextColor(Color.WHITE);
        }
        // Measures at most 1000 px in each dimension and lays the label out at the origin, so
        // drawPopup receives a sized view.
        popUp.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        popUp.layout(0, 0, popUp.getMeasuredWidth(), popUp.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (seekBar != null)
            seekBar.drawPopup(canvas, getWidth(), getHeight(), popUp);
    }
}

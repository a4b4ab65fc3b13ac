/*
 * Runnable that keeps a float captured at construction and passes it, with its layout, to
 * SliderLayout.applySlide when run.
 */
package de.weldaro.ixvilin.views;

public final class SliderLayoutRunnable implements Runnable {
    public final SliderLayout sliderLayout;
    public final float value;

    public SliderLayoutRunnable(SliderLayout sliderLayout, float value) {
        this.sliderLayout = sliderLayout;
        this.value = value;
    }

    @Override
    public final void run() {
        SliderLayout.applySlide(this.sliderLayout, this.value);
    }
}

package app.milezo.ui;

import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition;
import de.weldaro.ixvilin.views.ToolbarView;
import app.ui.binding.WarningDetailBinding2;

/**
 * Forwards time bar changes to SolvotiaFragment together with the binding and toolbar captured
 * at construction, so the static handler needs no fragment state of its own.
 */
public final class MapSeekBarListener implements AnimationScroller.OnAnimationBarChangeListener {
    public final SolvotiaFragment fragment;
    public final WarningDetailBinding2 helper;
    public final ToolbarView toolbar;

    public MapSeekBarListener(SolvotiaFragment fragment, WarningDetailBinding2 helper, ToolbarView toolbar) {
        this.fragment = fragment;
        this.helper = helper;
        this.toolbar = toolbar;
    }
    @Override
    public final void onSeekBarChanged(long i, GlobalRangeTransition globalRangeTransition, boolean z) {
        SolvotiaFragment.onTimeBarChange(this.fragment, this.helper, this.toolbar, i, globalRangeTransition, z);
    }
}

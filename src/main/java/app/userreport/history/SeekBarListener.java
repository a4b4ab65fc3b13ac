/*
 * Animation-bar listener fixed to an index and a ToolbarView at creation; each change passes
 * those, the owning fragment, the new time, the GlobalRangeTransition and the fromUser flag to
 * CrowdsourcingFragment.forwardShowTimeRange. Index and toolbar never change afterwards.
 */
package app.userreport.history;

import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition;
import de.weldaro.ixvilin.views.ToolbarView;

public final class SeekBarListener implements AnimationScroller.OnAnimationBarChangeListener {
    public final CrowdsourcingFragment owner;
    public final int index;
    public final ToolbarView toolbar;

    public SeekBarListener(CrowdsourcingFragment owner, int index, ToolbarView toolbar) {
        this.owner = owner;
        this.index = index;
        this.toolbar = toolbar;
    }

    @Override
    public final void onSeekBarChanged(long time, GlobalRangeTransition transition, boolean fromUser) {
        CrowdsourcingFragment.forwardShowTimeRange(owner, index, toolbar, time, transition, fromUser);
    }
}

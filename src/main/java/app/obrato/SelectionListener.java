package app.obrato;

import de.weldaro.ixvilin.views.SelectionSeekBar2;

public final class SelectionListener implements SelectionSeekBar2.OnPositionChangedListener {
    public final GroupPushConfigFragment owner;

    public SelectionListener(GroupPushConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(int position, boolean fromUser) {
        // fromUser tells apart drags by the user from changes made in code.
        this.owner.updateSliderLevel(position, fromUser);
    }
}

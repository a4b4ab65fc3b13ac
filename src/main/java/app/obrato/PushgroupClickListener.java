/*
 * Click handler bound to one PushgroupOrt. Each click calls selectOrt on the captured
 * PushGroupFragment with that place and the clicked view.
 */
package app.obrato;

import android.view.View;

import de.weldaro.ixvilin.shared.map.PushgroupOrt;

public final class PushgroupClickListener implements View.OnClickListener {
    public final PushGroupFragment owner;
    public final PushgroupOrt pushgroup;

    public PushgroupClickListener(PushGroupFragment owner, PushgroupOrt pushgroup) {
        this.owner = owner;
        this.pushgroup = pushgroup;
    }

    @Override
    public void onClick(View view) {
        this.owner.selectOrt(this.pushgroup, view);
    }
}

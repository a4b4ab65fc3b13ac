/*
 * Click listener bound to one Link; each click passes the link and the clicked view to
 * DimensionUtil.openLink.
 */
package de.weldaro.ixvilin.util;

import android.view.View;

import de.weldaro.ixvilin.shared.map.Link;

public final class LinkClickListener implements View.OnClickListener {
    public final Link link;

    public LinkClickListener(Link link) {
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        DimensionUtil.openLink(this.link, view);
    }
}

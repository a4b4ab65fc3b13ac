/*
 * Connects a detail click on an info box to InfoBoxViewHolder.handleClick. The holder and the
 * InfoBox are captured at construction, so every click forwards that same InfoBox with the clicked
 * view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.model.InfoBox;

public final class InfoBoxDetailClickListener implements View.OnClickListener {
  public final HomescreenAdapter.InfoBoxViewHolder holder;

  public final InfoBox info;

  public InfoBoxDetailClickListener(HomescreenAdapter.InfoBoxViewHolder holder, InfoBox info) {
    this.holder = holder;
    this.info = info;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.InfoBoxViewHolder.handleClick(holder, info, v);
  }
}

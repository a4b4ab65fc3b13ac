/*
 * Click listener that fixes a YoutubeViewHolder and a WarningsHomescreen at construction. On click
 * it passes both, with the view, to onWarningCardClick. The handler therefore sees the warnings
 * captured when the listener was created, not the data at click time.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.model.WarningsHomescreen;

public final class YoutubeVideoClickListener implements View.OnClickListener {
    public final HomescreenAdapter.YoutubeViewHolder holder;
    public final WarningsHomescreen warnings;

    public YoutubeVideoClickListener(HomescreenAdapter.YoutubeViewHolder holder, WarningsHomescreen warnings) {
        this.holder = holder;
        this.warnings = warnings;
    }

    @Override
    public final void onClick(View v) {
        HomescreenAdapter.YoutubeViewHolder.onWarningCardClick(this.holder, this.warnings, v);
    }
}

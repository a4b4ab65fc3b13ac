package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.model.WarningsHomescreen;

/**
 * Click listener that forwards to YoutubeViewHolder.onWarningCardClick with the holder and
 * WarningsHomescreen captured at construction; the data is the value bound when the listener was
 * created, not read at click time.
 */
public final class WarningCardClickListener2 implements View.OnClickListener {
    public final HomescreenAdapter.YoutubeViewHolder rainviewerViewHolder;
    public final WarningsHomescreen rainviewerInfo;

    public WarningCardClickListener2(HomescreenAdapter.YoutubeViewHolder rainviewerViewHolder, WarningsHomescreen rainviewerInfo) {
        this.rainviewerViewHolder = rainviewerViewHolder;
        this.rainviewerInfo = rainviewerInfo;
    }

    @Override
    public final void onClick(View v) {
        HomescreenAdapter.YoutubeViewHolder.onWarningCardClick(this.rainviewerViewHolder, this.rainviewerInfo, v);
    }
}

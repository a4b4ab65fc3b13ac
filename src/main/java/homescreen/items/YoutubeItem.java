/*
 * Card for the YOUTUBE view type, bound to a StationWarningsLoader. onLayout subscribes it and
 * onDetach unsubscribes it. While subscribed, a load start pauses the holder's player, a load end
 * resumes it, and each data update binds the loader's result to the holder as a
 * WarningsHomescreen. Its id is the class hash code, so all instances share one id, and taps do
 * nothing.
 */
package homescreen.items;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.model.WarningsHomescreen;

import app.loader2.AbstractCachedLoader;
import app.loader2.StationWarningsLoader;

public class YoutubeItem extends HomescreenAdapter.HomescreenItem<Object, HomescreenAdapter.YoutubeViewHolder> {

    private final StationWarningsLoader presenter;

    public YoutubeItem(StationWarningsLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public long getItemId() {
        return YoutubeItem.class.hashCode();
    }

    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.YOUTUBE;
    }

    @Override
    public void onClick(HomescreenFragment fragment) {

    }

    @Override
    public void onLoadStart(AbstractCachedLoader provider) {
        HomescreenAdapter.YoutubeViewHolder holder = getHolder();
        // Without a bound holder there is no player to pause, so the event is ignored.
        if (null == holder) {
            return;
        }
        holder.pausePlayer();
    }

    @Override
    public void onLoadEnd(AbstractCachedLoader provider) {
        HomescreenAdapter.YoutubeViewHolder holder = getHolder();
        if (null == holder) {
            return;
        }
        holder.resumePlayer();
    }

    @Override
    public void onLayout(int width, int height) {
        // The size is passed as 0x0, just as FavoriteCardItem registers this loader type; the card's own
        // size is not used.
        presenter.addListener(this, 0, 0);
    }

    @Override
    public void onDetach() {
        presenter.removeListener(this);
    }

    @Override
    public void onDataChanged(Object data, AbstractCachedLoader provider) {
        HomescreenAdapter.YoutubeViewHolder holder = getHolder();
        if (null == holder) {
            return;
        }
        // The cast expects the loader to deliver a WarningsHomescreen; any other type throws
        // ClassCastException.
        holder.bindYoutube((WarningsHomescreen) data);
    }
}

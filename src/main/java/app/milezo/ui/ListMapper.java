package app.milezo.ui;

import java.util.List;

/**
 * Uses a raw List cast, so the element types are not checked here.
 */
public final class ListMapper implements F7.l_2 {
    public final MilezoPhotosFragment owner;

    public ListMapper(MilezoPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        return MilezoPhotosFragment.reportsLoadedCallback(owner, (List) value);
    }
}

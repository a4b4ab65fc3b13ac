/*
 * Adds no members; it only bounds the holder type by ItemHolder.
 */
package homescreen.items;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public abstract class HomescreenItemBase<T, V extends HomescreenAdapter.ItemHolder> extends  HomescreenAdapter.HomescreenItem<T, V> {

}

package app.list.item

import de.weldaro.ixvilin.shared.general.Favorite
import items.ListItem

/** The rows of the favourite list (FavoriteListFragment / FavoriteListAdapter). */

/** The switch for the weather at the device's location, with its current state. */
class WeatherOnSiteItem(val enabled: Boolean) : ListItem

/** One stored favourite. */
class FavoriteItem(val favorite: Favorite) : ListItem

/** Shown in place of the favourites while there are none. */
class EmptyItem : ListItem

/** The button that starts adding a favourite. */
class AddItem : ListItem

package app.obrato.items

/**
 * A row of the collective alarm list: a push group with its warnings
 * ([app.pushgroup.model.PushGroupWarning]), the empty state, or the row that adds a group.
 */
interface GroupListItem

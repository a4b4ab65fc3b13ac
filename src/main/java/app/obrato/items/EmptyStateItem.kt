package app.obrato.items

/** Shown instead of the groups while no push group is stored. */
class EmptyStateItem : GroupListItem

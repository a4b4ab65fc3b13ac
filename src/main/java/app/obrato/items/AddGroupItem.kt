package app.obrato.items

/** The row that adds a new push group; always the last one of the list. */
class AddGroupItem : GroupListItem

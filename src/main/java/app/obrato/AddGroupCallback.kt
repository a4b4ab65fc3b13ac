package app.obrato

/** The action of the row that adds a push group. */
typealias AddGroupCallback = Callback

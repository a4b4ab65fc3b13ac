package app.obrato

/** The click of the add-group row's button (the list's [AddGroupCallback]). */
typealias AddGroupClickListener = Callback

package app.login4

/** The replaceable toolbar actions of WebToolbarActions. */
typealias ExportSelectionHandler = () -> Unit
typealias CloseSelectionHandler = () -> Unit
typealias TopBarDownSelectionHandler = () -> Unit

package app.db

import app.cash.sqldelight.Transacter

/**
 * A database the app's storage opens: its queries run in its transactions.
 */
interface DataSource : Transacter

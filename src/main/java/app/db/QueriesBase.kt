package app.db

import app.cash.sqldelight.db.SqlDriver

/**
 * Queries on one driver as the notice library's query bodies reach them: the driver that runs
 * their statements, and the listeners of the tables that a statement changed.
 */
abstract class QueriesBase(private val driver: SqlDriver) {
    fun getDriver(): SqlDriver = driver

    /** Tells the listeners of each table that [tableProvider] names that it changed. */
    fun notifyQueries(identifier: Int, tableProvider: ((String) -> Unit) -> Unit) {
        val tables = mutableSetOf<String>()
        tableProvider { tables += it }
        driver.notifyListeners(*tables.toTypedArray())
    }
}

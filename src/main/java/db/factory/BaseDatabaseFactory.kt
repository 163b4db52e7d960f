package db.factory

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * Keeps one driver and one database per name: the first [get] of a name opens them, later calls
 * return the same database until [close].
 */
abstract class BaseDatabaseFactory<Database> : StorageRegistry<Database> {
    private val drivers = HashMap<String, SqlDriver>()
    private val databases = HashMap<String, Database>()

    abstract fun createDriver(schema: SqlSchema<QueryResult.Value<Unit>>, name: String): SqlDriver

    abstract fun createDatabase(sqlDriver: SqlDriver): Database

    abstract fun getSchema(): SqlSchema<QueryResult.Value<Unit>>

    @Synchronized
    override fun get(name: String): Database {
        databases[name]?.let { return it }
        val driver = createDriver(getSchema(), name)
        val database = createDatabase(driver)
        drivers[name] = driver
        databases[name] = database
        return database
    }

    @Synchronized
    override fun close() {
        drivers.values.forEach { it.close() }
        drivers.clear()
        databases.clear()
    }
}

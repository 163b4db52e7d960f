/*
 * An Android implementation of BaseDatabaseFactory. It hands back the SQLDelight schema it was
 * built with and creates an AndroidSqliteDriver with a given name on the held Context. It then
 * builds the typed Database from a driver through the injected creator function.
 */
package db.factory

import android.content.Context
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

internal class DatabaseFactory<Database>(
    private val context: Context,
    private val schema: SqlSchema<QueryResult.Value<Unit>>,
    private val databaseCreator: (SqlDriver) -> Database,

): BaseDatabaseFactory<Database>() {

    /**
     * The driver opens with the schema passed in here, not the one stored in the field.
     */
    override fun createDriver(schema: SqlSchema<QueryResult.Value<Unit>>, name: String): AndroidSqliteDriver {
        return AndroidSqliteDriver(
            schema = schema,
            context = this.context,
            name = name,
        )
    }

    override fun createDatabase(sqlDriver: SqlDriver): Database {
        return this.databaseCreator(sqlDriver)
    }

    override fun getSchema(): SqlSchema<QueryResult.Value<Unit>> {
        return this.schema
    }
}

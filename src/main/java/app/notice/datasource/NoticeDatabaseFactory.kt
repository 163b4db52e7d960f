/*
 * Builds the SQLDelight Database over the given driver and registers IntColumnAdapter for the
 * notice table's type, isActive and popupType columns so they map to Int.
 */
package app.notice.datasource

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import app.db.Database
import app.notice.NoticeEntity

class NoticeDatabaseFactory : (SqlDriver) -> Database {
    override fun invoke(driver: SqlDriver): Database = Database(
        driver = driver,
        noticeEntityAdapter = NoticeEntity.Adapter(
            typeAdapter = IntColumnAdapter,
            isActiveAdapter = IntColumnAdapter,
            popupTypeAdapter = IntColumnAdapter,
        ),
    )
}

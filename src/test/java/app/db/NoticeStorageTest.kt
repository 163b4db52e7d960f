/*
 * Tests the notice history databases that DatabaseFactory opens over HistorySchema, read back
 * through Query with a single-row mapper and a list mapper. Each test gets a driver by file name,
 * writes fetch times and reads them back.
 */
package app.db

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.cash.sqldelight.db.SqlDriver
import db.factory.DatabaseFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoticeStorageTest {
    /**
     * The last argument returns the driver itself, so factory[name] yields a SqlDriver.
     */
    private val factory = DatabaseFactory<SqlDriver>(RuntimeEnvironment.getApplication(), HistorySchema) { it }

    @After
    fun tearDown() = factory.close()

    /**
     * The time is bound at index 0, the only parameter.
     */
    private fun insert(driver: SqlDriver, time: Long) =
        driver.execute(1, "INSERT OR IGNORE INTO historyEntity(fetchedTime) VALUES(?)", 1) { bindLong(0, time) }

    private fun query(driver: SqlDriver, id: Int, sql: String) =
        Query(id, arrayOf("historyEntity"), driver, "history.sq", "getLastFetchedTime", sql) { it.getLong(0)!! }

    @Test
    fun lastFetchedTimeIsReadBackFromThePerAccountDatabase() {
        val driver = factory["42_notice.db"]
        // A second lookup by the same name gives the same driver.
        assertSame(driver, factory["42_notice.db"])
        val last = query(driver, 2, "SELECT fetchedTime FROM historyEntity ORDER BY fetchedTime DESC LIMIT 1")
        assertNull(last.execute(SingleCursorMapper(last)).value)
        // The repeated 9 adds no row, as the ordered listing below shows.
        listOf(5L, 9L, 7L, 9L).forEach { insert(driver, it) }
        assertEquals(9L, last.execute(SingleCursorMapper(last)).value)
        val all = query(driver, 3, "SELECT fetchedTime FROM historyEntity ORDER BY fetchedTime")
        assertEquals(listOf(5L, 7L, 9L), all.execute(ListCursorMapper(all)).value)
    }

    @Test
    fun singleRowMapperRejectsASecondRowNamingTheQuery() {
        val driver = factory["notice.db"]
        insert(driver, 1)
        insert(driver, 2)
        val all = query(driver, 3, "SELECT fetchedTime FROM historyEntity")
        // With two rows, the single-row mapper throws and names the .sq file and the query label.
        val error = assertThrows(IllegalStateException::class.java) { all.execute(SingleCursorMapper(all)) }
        assertEquals("ResultSet returned more than 1 row for history.sq:getLastFetchedTime", error.message)
    }
}

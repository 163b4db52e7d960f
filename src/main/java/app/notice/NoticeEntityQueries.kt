/*
 * Reads, writes and deletes rows of the noticeEntity table through a SqlDriver, with each row
 * handled as 15 columns in a fixed order. bindInsert and bindUpdate set the statement parameters,
 * and mapNoticeEntity reads a cursor row back into the same 15 values. Three Int fields (type,
 * isActive, popupType) go through the adapter in both directions. fetchNotices returns a Query
 * that listens on the noticeEntity table. Every write method calls notifyQueries for that table
 * after executing, so live queries such as fetchNotices run again and pick up the change.
 */
package app.notice

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The driver is passed to TransacterImpl, whose notifyQueries and createArguments the methods
 * below use. The adapter converts the Int fields to and from the Long values that are stored.
 */
public class NoticeEntityQueries(
  driver: SqlDriver,
  private val noticeEntityAdapter: NoticeEntity.Adapter,
) : TransacterImpl(driver) {
  // Binds an insert in column order, id first.
  public fun bindInsert(
    statement: SqlPreparedStatement,
    id: String,
    type: Int,
    startTime: Long,
    endTime: Long?,
    isPopup: Boolean,
    title: String,
    contents: String,
    url: String,
    imsgNo: String?,
    statusCode: String?,
    isNew: Boolean?,
    isForceUpdate: Boolean,
    popupAgainMillis: Long?,
    isActive: Int,
    popupType: Int,
  ) {
    statement.bindString(0, id)
    // type, isActive and popupType are stored as whatever Long the adapter's encode returns, not
    // as the raw Int.
    statement.bindLong(1, noticeEntityAdapter.typeAdapter.encode(type))
    statement.bindLong(2, startTime)
    // endTime, imsgNo, statusCode, isNew and popupAgainMillis may be null, and the nullable bind
    // overloads then bind SQL NULL.
    statement.bindLong(3, endTime)
    statement.bindBoolean(4, isPopup)
    statement.bindString(5, title)
    statement.bindString(6, contents)
    statement.bindString(7, url)
    statement.bindString(8, imsgNo)
    statement.bindString(9, statusCode)
    statement.bindBoolean(10, isNew)
    statement.bindBoolean(11, isForceUpdate)
    statement.bindLong(12, popupAgainMillis)
    statement.bindLong(13, noticeEntityAdapter.isActiveAdapter.encode(isActive))
    statement.bindLong(14, noticeEntityAdapter.popupTypeAdapter.encode(popupType))
  }

  /**
   * Reads columns 0 to 14 by position, in the same order bindInsert writes them, and decodes the
   * three adapted columns back to Int. Each !! makes a NULL in a non-null column throw
   * NullPointerException.
   */
  public fun <T : Any> mapNoticeEntity(
    mapper: (
      id: String,
      type: Int,
      startTime: Long,
      endTime: Long?,
      isPopup: Boolean,
      title: String,
      contents: String,
      url: String,
      imsgNo: String?,
      statusCode: String?,
      isNew: Boolean?,
      isForceUpdate: Boolean,
      popupAgainMillis: Long?,
      isActive: Int,
      popupType: Int,
    ) -> T,
    cursor: SqlCursor,
  ): T = mapper(
    cursor.getString(0)!!,
    noticeEntityAdapter.typeAdapter.decode(cursor.getLong(1)!!),
    cursor.getLong(2)!!,
    cursor.getLong(3),
    cursor.getBoolean(4)!!,
    cursor.getString(5)!!,
    cursor.getString(6)!!,
    cursor.getString(7)!!,
    cursor.getString(8),
    cursor.getString(9),
    cursor.getBoolean(10),
    cursor.getBoolean(11)!!,
    cursor.getLong(12),
    noticeEntityAdapter.isActiveAdapter.decode(cursor.getLong(13)!!),
    noticeEntityAdapter.popupTypeAdapter.decode(cursor.getLong(14)!!),
  )

  // Binds an update; the id for the WHERE clause goes last.
  public fun bindUpdate(
    statement: SqlPreparedStatement,
    id: String,
    type: Int,
    startTime: Long,
    endTime: Long?,
    isPopup: Boolean,
    title: String,
    contents: String,
    url: String,
    imsgNo: String?,
    statusCode: String?,
    isNew: Boolean?,
    isForceUpdate: Boolean,
    popupAgainMillis: Long?,
    isActive: Int,
    popupType: Int,
  ) {
    // Binds the same values as bindInsert, each shifted down one index, because the SET list fills
    // the first 14 placeholders and id takes the WHERE placeholder at index 14.
    statement.bindLong(0, noticeEntityAdapter.typeAdapter.encode(type))
    statement.bindLong(1, startTime)
    statement.bindLong(2, endTime)
    statement.bindBoolean(3, isPopup)
    statement.bindString(4, title)
    statement.bindString(5, contents)
    statement.bindString(6, url)
    statement.bindString(7, imsgNo)
    statement.bindString(8, statusCode)
    statement.bindBoolean(9, isNew)
    statement.bindBoolean(10, isForceUpdate)
    statement.bindLong(11, popupAgainMillis)
    statement.bindLong(12, noticeEntityAdapter.isActiveAdapter.encode(isActive))
    statement.bindLong(13, noticeEntityAdapter.popupTypeAdapter.encode(popupType))
    statement.bindString(14, id)
  }

  /**
   * The stored notices, earliest start first. The columns come in table order: the tenth holds
   * isForceUpdate (nullable), the eleventh isNew.
   */
  public fun fetchNotices(): Query<NoticeEntity> = Query(-1_035_407_962, arrayOf("noticeEntity"), driver, "notice.sq",
      "fetchNotices", "SELECT * FROM noticeEntity ORDER BY startTime ASC") { cursor ->
    mapNoticeEntity({ uuid, type, startTime, gtmTime, isPopup, title, popupContent, detailUrl, updateVersion,
        downloadLinkUrl, isForceUpdate, isNew, popupAgainMillis, isActive, popupType ->
      NoticeEntity(uuid, type, gtmTime, startTime, isPopup, popupContent, title, detailUrl, updateVersion,
          downloadLinkUrl, isForceUpdate, isNew, popupAgainMillis, isActive, popupType)
    }, cursor)
  }

  /** Stores a notice, replacing the one with the same uuid. */
  public fun saveNotice(
    uuid: String,
    type: Int,
    startTime: Long,
    gtmTime: Long?,
    isPopup: Boolean,
    title: String,
    popupContent: String,
    detailUrl: String,
    updateVersion: String?,
    downloadLinkUrl: String?,
    isForceUpdate: Boolean?,
    isNew: Boolean,
    popupAgainMillis: Long?,
    isActive: Int,
    popupType: Int,
  ) {
    // The 15 placeholders match bindInsert's indexes 0 to 14 and the count argument. A row with
    // the same key is replaced as a whole. The null identifier gives the driver no key to cache
    // this statement under.
    driver.execute(null, "INSERT OR REPLACE INTO noticeEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 15) {
      // saveNotice's isForceUpdate (Boolean?) lands in bindInsert's isNew slot at index 10, and
      // its isNew lands in the isForceUpdate slot at index 11. The nullability of those two
      // columns follows that order.
      bindInsert(this, uuid, type, startTime, gtmTime, isPopup, title, popupContent, detailUrl, updateVersion,
          downloadLinkUrl, isForceUpdate, isNew, popupAgainMillis, isActive, popupType)
    }
    // This runs after the write, so queries registered on noticeEntity, such as fetchNotices,
    // re-run against the new row.
    notifyQueries(922_251_957) { emit -> emit("noticeEntity") }
  }

  public fun deleteByUuids(uuids: Collection<String>) {
    // createArguments builds one placeholder per uuid: three uuids give IN (?, ?, ?). The count
    // argument matches it.
    driver.execute(null, "DELETE FROM noticeEntity WHERE uuid IN ${createArguments(uuids.size)}", uuids.size) {
      // Binds in the collection's iteration order, so index i gets the i-th uuid.
      uuids.forEachIndexed { index, uuid -> bindString(index, uuid) }
    }
    notifyQueries(122_491_350) { emit -> emit("noticeEntity") }
  }

  /** Sets when a notice's popup may show again; null never shows it again. */
  public fun updatePopupAgainTime(popupAgainMillis: Long?, uuid: String) {
    // Only popupAgainMillis changes. A uuid with no matching row updates nothing and raises no
    // error.
    driver.execute(null, "UPDATE noticeEntity SET popupAgainMillis = ? WHERE uuid = ?", 2) {
      bindLong(0, popupAgainMillis)
      bindString(1, uuid)
    }
    // Listeners are notified even when no row matched.
    notifyQueries(1_520_135_210) { emit -> emit("noticeEntity") }
  }
}

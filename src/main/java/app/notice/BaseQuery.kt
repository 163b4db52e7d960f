package app.notice

import app.cash.sqldelight.db.SqlDriver
import app.db.QueriesBase

/**
 * The queries of the notice database's fetch history (history.sq).
 */
class BaseQuery(driver: SqlDriver) : QueriesBase(driver)

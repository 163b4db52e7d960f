package app.notice

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of the notice database's fetch history (history.sq).
 */
class BaseQuery(driver: SqlDriver) : TransacterImpl(driver)

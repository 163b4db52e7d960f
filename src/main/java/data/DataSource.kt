package data

import java.io.Closeable

/** A repository's local source of data; closing it closes what it opened. */
interface DataSource : Closeable

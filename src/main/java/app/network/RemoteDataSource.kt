package app.network

import java.io.Closeable

/** A repository's source of data on a server. */
interface RemoteDataSource : Closeable

package repository

import app.network.RemoteDataSource
import data.DataSource
import java.io.Closeable

/** A repository over one local and one remote data source; closing it closes both. */
abstract class BaseRepository(
    private val localDataSource: DataSource,
    private val remoteDataSource: RemoteDataSource,
) : Closeable {
    override fun close() {
        localDataSource.close()
        remoteDataSource.close()
    }
}

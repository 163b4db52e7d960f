package app.notice3

import android.content.Context
import app.db.Database
import app.http.LambdaClientFactory
import app.httpclient.AppInfo
import app.notice.NoticeConfig
import app.notice.datasource.NoticeDataSourceFactory
import app.notice.datasource.NoticeDatabaseFactory
import app.notice.datasource.NoticeLocalDataSource
import app.notice.datasource.NoticeRemoteDataSource
import db.factory.DatabaseFactory

/**
 * Builds the notice repository: notices kept in the app's notice database of each account, and
 * fetched from the notices server with the account's cookies.
 */
class NoticeFactory(private val context: Context) {
    fun create(): NoticeRepository = NoticeRepository(
        NoticeLocalDataSource(DatabaseFactory(context, Database.Schema, NoticeDatabaseFactory())),
        NoticeRemoteDataSource(LambdaClientFactory(AppInfo(NoticeConfig.brand, NoticeConfig.appVer), NoticeDataSourceFactory())),
    )
}

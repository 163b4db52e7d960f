package app.notice.datasource

import app.httpclient.AppInfo
import app.notice.NoticeConfig
import io.ktor.client.HttpClient

class NoticeDataSourceFactory : (AppInfo) -> HttpClient {
    override fun invoke(factory: AppInfo): HttpClient {
        // The uuid is read on each invoke, so account changes affect later clients; without an
        // account the client uses the cookie storage for no account.
        return factory.createHttpClient(NoticeConfig.account?.uuid.orEmpty())
    }
}

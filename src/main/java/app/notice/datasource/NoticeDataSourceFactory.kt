package app.notice.datasource

import app.httpclient.HttpClientFactory
import app.notice.NoticeConfig

class NoticeDataSourceFactory : (HttpClientFactory) -> HttpClientFactory {
    override fun invoke(factory: HttpClientFactory): HttpClientFactory {
        // The uuid is read on each invoke, so account changes affect later clients.
        return factory.withUserId(NoticeConfig.account?.uuid)
    }
}

package app.notice.datasource;

import app.core.PlatformPort;
import app.notice.NoticeConfig;
import data.DataSource;
import db.factory.DatabaseFactory;
import db.factory.StorageRegistry;
import java.io.IOException;

public final class NoticeLocalDataSource implements DataSource {
    private final DatabaseFactory<PlatformPort> localStorage;

    public NoticeLocalDataSource(DatabaseFactory<PlatformPort> localStorage) {
        this.localStorage = localStorage;
    }

    /**
     * Opens a per-account database, for example account id 42 gives "42_notice.db", and no account
     * id gives "notice.db".
     */
    public final PlatformPort getDatabase() {
        StorageRegistry db = this.localStorage;
        Object accountId = NoticeConfig.getAccountId() == null ? null : NoticeConfig.getAccountId() + "_notice.db";
        if (accountId == null) {
            accountId = "notice.db";
        }
        return (PlatformPort) db.get((String) accountId);
    }

    @Override
    public final void close() throws IOException {
        this.localStorage.close();
    }
}

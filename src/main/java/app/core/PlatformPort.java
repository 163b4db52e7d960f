/*
 * Interface extending DataSource that exposes a notice query repository and a policy query;
 * Companion is a constant pointing at one shared, empty object.
 */
package app.core;

import app.db.DataSource;
import app.notice.BaseQuery;
import app.notice.NoticeEntityQueries;

public interface PlatformPort extends DataSource {
    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }

    CompanionObject Companion = CompanionObject.INSTANCE;

    NoticeEntityQueries getRepository();

    BaseQuery getPolicy();
}

/*
 * Supplies NoticesResponse.NoticeData by calling TypeRegistry.lookup with that class on every
 * invoke.
 */
package app.notice.datasource

import app.common.TypeRegistry

object NoticeItemTypeLookup: () -> NoticesResponse.NoticeData {
    override fun invoke(): NoticesResponse.NoticeData {
        return TypeRegistry.lookup(NoticesResponse.NoticeData::class)
    }
}

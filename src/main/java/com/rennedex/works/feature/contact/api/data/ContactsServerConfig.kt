package com.rennedex.works.feature.contact.api.data

/**
 * Page and batch sizes sent to the contacts server. A lookup by id list must be split into chunks
 * of at most PAGE_SEARCH_SIZE (100) ids.
 */
object ContactsServerConfig {

    /**
     * 주소록 페이지 조회 size
     */
    const val PAGE_FETCH_SIZE = 50

    /**
     * 주소록 페이지 조회 size가 큰경우
     */
    const val PAGE_FETCH_SIZE_LARGE = 500

    /**
     * 주소록 페이지 조회 size가 중간 정도 경우
     */
    const val PAGE_FETCH_SIZE_MIDDLE = 150

    /**
     * 주소록 페이지 조회 size가 작은 경우
     */
    const val PAGE_FETCH_SIZE_SHORT = 15

    /**
     * 주소록 태그 페이지 조회 size
     */
    const val PAGE_FETCH_TAG_SIZE = 200

    /**
     * 한번에 요청 할 수 있는 id 개수
     */
    const val PAGE_SEARCH_SIZE = 100
}

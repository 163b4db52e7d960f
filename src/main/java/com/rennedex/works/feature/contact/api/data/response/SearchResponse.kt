package com.rennedex.works.feature.contact.api.data.response

import com.google.gson.annotations.SerializedName as JsonName

/**
 * 연락처 검색 데이터 클래스
 *
 * @property totalCount 검색 결과 카운트
 * @property results 검색된 값
 */
data class SearchResponse(
    @field:JsonName("totalCount")
    var totalCount: Int = 0,

    @field:JsonName("results")
    var results: List<SearchedContactsResponse> = mutableListOf()
)

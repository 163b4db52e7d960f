package app.contact.selector

import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey
import com.rennedex.works.feature.contact.presentation.commonselector.ContactSelectorServiceType

/**
 * [ContactSelectorParams]는 연락처 선택 화면에 전달되는 파라미터를 정의합니다.
 *
 * @property commonContactSelectorServiceType 공통 연락처 선택 서비스 유형
 * @property searchWorksAtServiceTypes 검색 대상 서비스 유형 목록
 * @property isMultiSelectable 다중 선택 허용 여부
 * @property isSearchable 검색 허용 여부
 * @property isSelectAllEnabled 전체 선택 허용 여부
 * @property chatChannelNo 채팅 채널 번호 (없으면 null)
 * @property existingUniqueKeyList 기존 UniqueKey 목록
 * @property existingSelecteeList 기존 Selectee 목록
 * @property selectedSelecteeList 현재 선택된 Selectee 목록
 * @property disabledUniqueKeyList 비활성화 대상 UniqueKey 목록
 * @property isSingleSelect 단일 선택 여부
 * @property customTitle 사용자 정의 제목
 */
class ContactSelectorParams(
    private val commonContactSelectorServiceType: ContactSelectorServiceType,
    val searchWorksAtServiceTypes: List<String>,
    val isMultiSelectable: Boolean,
    val isSearchable: Boolean,
    val isSelectAllEnabled: Boolean,
    val chatChannelNo: String?,
    private val existingUniqueKeyList: ArrayList<UniqueKey>,
    private val existingSelecteeList: List<Selectee>,
    val selectedSelecteeList: ArrayList<Selectee>,
    val disabledUniqueKeyList: List<UniqueKey>,
    val isSingleSelect: Boolean,
    val customTitle: String?,
) {
    /**
     * 기존 UniqueKey와 Selectee를 합친 리스트를 반환합니다.
     *
     * @return UniqueKey 리스트
     */
    fun getExistingKeys(): ArrayList<UniqueKey> {
        // Selectee keys come first, deduplicated among themselves in first-seen order. Explicit
        // keys follow unchanged, so a key in both lists appears twice. Example: selectee keys A,
        // A, B plus keys [B, C] give [A, B, B, C].
        val existingKeys = arrayListOf<UniqueKey>()
        if (existingSelecteeList.isNotEmpty()) {
            existingKeys.addAll(existingSelecteeList.map { it.uniqueKey }.toSet())
        }
        if (existingUniqueKeyList.isNotEmpty()) {
            existingKeys.addAll(existingUniqueKeyList)
        }
        // A new list on every call; empty when both sources are empty.
        return existingKeys
    }
}

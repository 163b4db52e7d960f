package com.rennedex.works.feature.contact.api.data.response

import com.rennedex.works.feature.contact.api.data.Name
import com.rennedex.works.feature.contact.api.model.DomainGroup
import com.rennedex.works.feature.contact.api.model.Email
import com.rennedex.works.feature.contact.api.model.Event
import com.rennedex.works.feature.contact.api.model.I18nName
import com.rennedex.works.feature.contact.api.model.Messenger
import com.rennedex.works.feature.contact.api.model.Organization
import com.rennedex.works.feature.contact.api.model.Phone
import com.rennedex.works.feature.contact.api.model.Photo
import com.rennedex.works.feature.contact.api.model.WorksAtContact
import com.rennedex.works.feature.contact.ui.myprofile.data.MyProfile
import com.google.gson.annotations.SerializedName as JsonName

/**
 * 내 연락처를 나타내는 데이터 클래스입니다.
 *
 * @property domainId 도메인 ID
 * @property contactNo 연락처 No
 * @property readOnly 읽기 전용 여부
 * @property isTempId TempId 여부
 * @property executive 경영진 여부
 * @property name 이름
 * @property i18nNames 이름의 다국어 값 목록
 * @property nickName 닉네임 값
 * @property telephones 전화번호 목록
 * @property emails 이메일 목록
 * @property organizations 조직(부서) 목록
 * @property representDomainGroup 대표 조직(부서)
 * @property levelName 직급
 * @property location 지역
 * @property events 기념일 목록
 * @property messengers 메신저 목록
 * @property profilePhoto 프로필 사진 정보
 * @property task 업무
 * @property domainContactWorksAt WorksAt 연락처 정보
 * @property onServices 서비스 목록
 * @property instance 인스턴스
 * @property employeeNumber 사번
 * @property userEditableFields 사용자가 수정 가능한 필드 목록
 */
@Suppress("ConstructorParameterNaming")
data class MyProfileResponse(
    @field:JsonName("domainId")
    val domainId: Int = 0,

    @field:JsonName("userId")
    val contactNo: Long = 0,

    @field:JsonName("readOnly")
    val readOnly: Boolean = false,

    @field:JsonName("tempId")
    val isTempId: Boolean = false,

    @field:JsonName("executive")
    val executive: Boolean = false,

    @field:JsonName("name")
    val name: Name = Name(),

    @field:JsonName("i18nNames")
    val i18nNames: List<I18nName> = emptyList(),

    @field:JsonName("nickName")
    val nickName: String = "",

    @field:JsonName("telephones")
    val telephones: List<Phone> = emptyList(),

    @field:JsonName("emails")
    val emails: List<Email> = emptyList(),

    @field:JsonName("organizations")
    val organizations: List<Organization.Domain> = emptyList(),

    @field:JsonName("representOrgUnit")
    val representDomainGroup: DomainGroup = DomainGroup(),

    @field:JsonName("levelName")
    val levelName: String = "",

    @field:JsonName("location")
    val location: String = "",

    @field:JsonName("events")
    val events: List<Event> = emptyList(),

    @field:JsonName("messengers")
    val messengers: List<Messenger> = emptyList(),

    @field:JsonName("photo")
    val profilePhoto: Photo = Photo(),

    @field:JsonName("task")
    val task: String = "",

    @field:JsonName("worksAt")
    val domainContactWorksAt: WorksAtContact = WorksAtContact(),

    @field:JsonName("onServices")
    val onServices: List<String> = emptyList(),

    @field:JsonName("instance")
    val instance: Long = 0,

    @field:JsonName("employeeNumber")
    val employeeNumber: String = "",

    @field:JsonName("userEditableFields")
    val userEditableFields: List<String> = emptyList()

) {
    // Keeps only domain, contact number, photo hash, emails, name and WorksAt user number; every
    // other field is dropped.
    fun toMyProfile(): MyProfile {
        val domainId = domainId
        val contactNo = contactNo
        val photoHash = profilePhoto.photoHash
        val emails = emails
        val name = name
        // Takes the first WorksAt user whose serviceType is exactly "worksat". The match is
        // case-sensitive. If no user matches, or the list is empty, the result is 0L.
        val worksAtUserNo =
            domainContactWorksAt.getUsers().find { it.getServiceType() == WORKS_AT_TYPE }?.getWorksAtUserNo() ?: 0L
        // Arguments are positional and must follow MyProfile's constructor order. contactNo here
        // is the value read from the "userId" key.
        return MyProfile(domainId, contactNo, photoHash, emails, name, worksAtUserNo)
    }

    companion object {
        /**
         * Compared with ==, so "WorksAt" or "WORKSAT" would not match.
         */
        private const val WORKS_AT_TYPE = "worksat"
    }
}

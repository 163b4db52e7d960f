package com.rennedex.works.feature.message.chat.data.cloud

/**
 * Final state of one upload; entries besides COMPLETED and CANCELLED name the cause of failure.
 */
enum class FileUploadResult {
	// 성공 완료
	COMPLETED,

	// 취소됨
	CANCELLED,

	// 에러 발생
	ERROR,

	// 지원하지 않는 파일 형식
	INVALID_EXTENSION,

	// 업로드 파일 용량 초과
	SIZE_OVER,

	// 클라우드 잔여 용량 부족
	CLOUD_CAPACITY_FULL,

	RESTRICTED_FILES_EXTERNAL,

	// 악성코드 및 바이러스 전송으로 업로드 실패
	MALWARE,

	// 요청 개수 초과
	TOO_MANY_REQUEST,

	// 사용자 정보 불일치
	INVALID_AUTH,

	CLOUD_FILE_ONE_SIZE_OVER,

	// 업로드하려고 하는 파일이 클라우드 스토리지에 이미 존재하는 경우
	CLOUD_FILE_ALREADY_EXIST
}

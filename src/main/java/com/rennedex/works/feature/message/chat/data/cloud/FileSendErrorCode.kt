package com.rennedex.works.feature.message.chat.data.cloud

object FileSendErrorCode {
	//  200 : 첨부 성공
	const val ATTACH_SUCCESS = 200

	// 업로드하려고 하는 파일이 클라우드 스토리지에 이미 존재하는 경우
	const val CLOUD_FILE_ALREADY_EXIST = 3002

	//  클라우드 잔여 용량 부족 (3020)
	const val CLOUD_CAPACITY_FULL = 3020

	//  허용되지 않는 파일 형식
	const val CLOUD_INVALID_FILE_EXTENSION_CODE = 3100

	// 파일 용량 초과 에러 코드 (3027)
	const val CLOUD_SIZE_OVER = 3027

	// 업로드 파일 용량 초과 (9999)
	const val SIZE_OVER = 9999

	/** too many request error  */
	const val STATUS_CODE_TOO_MANY_REQUEST = 429

	/** unknown error  */
	const val ERROR_UNKNOWN = -1

	// 잘못된 인증
	const val CLOUD_INVALID_AUTH = 4001

	// 악성코드 및 바이러스 전송으로 업로드 실패
	const val MALWARE = 3101

	// 요청 개수 초과
	const val TOO_MANY_REQUEST = 4101

	/**
	 * 413, 415 and 416 are the HTTP status codes for payload too large, unsupported media type and
	 * unsatisfiable range.
	 */
	const val ERROR_UNSUPPORTED_TYPE = 415

	const val ERROR_TOO_LARGE = 413

	const val ERROR_WRONG_RANGE = 416

}

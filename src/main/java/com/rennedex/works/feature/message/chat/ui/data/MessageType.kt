package com.rennedex.works.feature.message.chat.ui.data

enum class MessageType(var type: Int) {

    /**
     * 서버로 부터 내려오는 type 중 핸들링할 수 없는 메시지는 unknown type 으로 선언합니다.
     * */
    UNKNOWN(0),
    TEXT(1),
    IMAGE(11),

    /** STT 메시지 타입 */
    STT(50),

    SYSTEM_JOIN(101),  //입장
    SYSTEM_QUIT(102),  //퇴장
    SYSTEM_RENAME(103), //채널 이름 변경

    /** 업데이트 메시지 타입 */
    UPDATE(9999);

    companion object {
        /**
         * Scans entries in order and returns the first match, so type codes must stay unique.
         * Codes with no match fall back by sign: fromType(12) gives UPDATE, while fromType(0) and
         * fromType(-3) give UNKNOWN. fromType(101) gives SYSTEM_JOIN.
         */
        fun fromType(type: Int): MessageType {
            for (e in entries) {
                if (e.type == type) {
                    return e
                }
            }
            return if (type > 0)
                UPDATE else UNKNOWN
        }
    }

}

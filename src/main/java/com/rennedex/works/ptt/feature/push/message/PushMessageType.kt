package com.rennedex.works.ptt.feature.push.message

/**
 * group.pushType
 */
enum class PushMessageType(private val code: Int) {
    /**
     * Code 0 resolves here through find; codes with no entry, such as 2 or 9, do not.
     */
    UNKNOWN(0),
    CHAT_NORMAL(1),
    /**
     * 연락처 보내기 메시지
     */
    CHAT_CONTACT(3),
    /**
     * 위치보내기 메시지
     */
    CHAT_LOCATION(4),    //위치보내기 메시지
    CHAT_BOT_MSG(5),     //챗봇 text
    CHAT_BOT_IMG(6),     //챗봇 이미지
    CHAT_BOT_LINKMSG(7), //챗봇 링크 메시지
    /**
     * Still in the lookup map, so find(8) keeps returning this entry.
     */
    @Deprecated("Deprecated push message type")
    CHAT_RICH_MSG(8),    //리치 메시지
    CHAT_RICH_MSG_V2(10),    //리치 메시지 v2
    CHAT_IMAGE(11), //이미지 메시지
    CHAT_AUDIO(12), //보이스톡 녹음 메시지
    CHAT_RECORD(13), //녹음 메시지(i.e. 보이스 메시지)
    CHAT_VIDEO(14), //동영상 메시지
    CHAT_STICKER(15), //스티커 메시지
    CHAT_FILE(16), //파일 메시지
    CHAT_NOTE(17), //노트작성 공지 메시지
    CHAT_STICKER_V2(18), //일렉 스티커 메시지
    CHAT_NOTE_COMMENT(19),          //댓글수정공지에 대한 메시지
    CHAT_GROUP_CALL_SCREEN_SHARE(21),       //스크린 공유 시작
    REV_FORWARD_MSG(22),    // 전달 메시지
    CHAT_BOT_BUTTON_TEMPLATE(23),     // 챗봇 버튼 템플릿
    CHAT_BOT_LIST_TEMPLATE(24),       // 챗봇 리스트 템플릿
    CHAT_BOT_RICH_LINK_MSG(25),  // 챗봇 아웃링크 메시지
    CHAT_LINE_PROFILE(26), //라인 프로필보내기 메시지
    CHAT_RICH_MSG_V3(27),    //리치 메시지 v3 (게시판)
    CHAT_NOTE_COMMENT_MENTION(28), //작성자 멘션댓글 공지 메시지
    CHAT_ATTACH_MENU_TEMPLATE(29), //첨부메뉴 타입 템플릿
    CHAT_LINE_GROUP_AUTO_MESSAGE(30), //라인 그룹 자동메시지 보내기 메시지
    VOIP_AUDIO(31), //audio voip call
    VOIP_VIDEO(32), //video voip call
    VOIP_CANCEL(33),
    SCREEN_SHARE_PRIVATE(34),   //개인 스크린 공유 요청
    SCREEN_SHARE_STOP(35),      //스크린 공유 종료
    MENTION_MSG(36),            // Mention 메시지
    VOIP_PLANET_AUDIO(37),
    VOIP_PLANET_VIDEO(38),
    CHAT_VOICE(39),    //회원간 음성통화 결과
    MAIL_NEW(40),
    BADGE(41),
    REMIND_MAIL(42),
    CHAT_SYNC(43),
    CHAT_FILE_URL(44), //URL 첨부파일
    CHAT_RICH_MSG_V4(46),  // 게시판 V3이 있는데 그 이후 새로주는 리치메시지로 보임
    CHAT_BOT_RICH_LINKMSG(47), // 일반 channel 용 챗봇 외부링크 메시지
    CHAT_BOT_RICH_BUTTON_TEMPLATE(48), // 일반 channel 용 챗봇 버튼 템플릿 메시지
    CHAT_ATTACH_MENU_EXTERNAL_TEMPLATE(49), //첨부 메뉴 외부 호출용 타입 정보
    CALENDAR_SCHEDULE_REMINDER(50),        //일정 알림
    CALENDAR_TASK_REMINDER(51),            //미완료 할일 알림
    CALENDAR_APPOINTMENT_INVITE(52),        //미팅 초대
    CALENDAR_APPOINTMENT_UPDATE(53),        //미팅 변경
    CALENDAR_APPOINTMENT_CANCEL(54),        //미팅 취소
    CALENDAR_RESOURCE_CONFLICT(55),        //리소스 중복 예약
    TASK_DAILY_REMIND(56), //담당자가 할 일 마감 하루 전
    API_EXEC_COMMAND(61), //동기화 메시지
    API_JOIN_ACCEPT(62), //도메인 가입완료 메시지
    API_JOIN_REJECT(63), //도메인 가입취소 메시지
    API_JOIN_EXPIRE(64), //도메인 가입취소 메시지(만료)
    MDM_EXEC_COMMAND(70), //MDM 메시지
    REV_FIDO_AUTH_REQUEST(71),  // FIDO 인증 요청 메세지
    BOARD_NOTIFY(80), // notice 공지
    BOARD_NEW_ARTICLE(81), // new 자유게시판 글
    BOARD_MUST_READ(82), // notice 필독
    BOARD_RE_NOTIFY(83), // notice 공지 (재알림)
    BOARD_COMMENT(84), // new 자유게시판 댓글
    BOARD_REPLY(85), // new 자유게시판 대댓글
    BOARD_MENTION(86), // 자유게시판 멘션 (댓글, 대댓글, 본문)
    BOARD_NOTICE(87), // 중요공지
    DRIVE_SHARE_AUTO_ACCEPT(90), //드라이브 자동 공유 수락메시지
    CHAT_ASSISTANT_BOT_MSG(95),
    CHAT_BOT_FLEX(96),  // 챗봇 flex의 전체 json을 last로 전달해서 새로 만듦 (기존 8, 12는 system_msg, flex_user 에 json이 나눠서 받음)
    CHAT_BOT_CAROUSEL(97), // 챗봇 carousel
    CHAT_BOT_IMAGE_CAROUSEL(98), // 챗봇 imagecarousel
    NOTI_MSG_REV_SERVICE_NOTIFICATION(100),  //푸쉬 메시지를 수신하면 서비스 노티를 보여주도록 하는 푸쉬 타입
    NOTI_MSG_CLEAR_SERVICE_NOTIFICATION(101),   //푸쉬 메시지를 수신하면 서비스 노티를 닫도록 하는 푸쉬 타입
    NOTI_MSG_REV_SERVICE_NOTIFICATION_NEW_NOTI_SILENT(102), //푸시 수신을 담당하는 백그라운 서비스 유지를 위한 무음, silent 메시지
    NOTI_MSG_REV_SERVICE_NOTIFICATION_SILENT(103),  //푸시를 수신하면 무음 처리를 하도록 하는 푸시 타입
    CHAT_EXTERNAL_BUDDY_ADDED(108), // 외부인 버디 추가
    ;

    companion object {
        /**
         * Built once from every entry. Codes have gaps (2, 9, 20, 57-60), so a map is used, not an
         * ordinal index. Each code appears once; if two entries shared one, associateBy would keep
         * the later.
         */
        private val lookup: Map<Int, PushMessageType> = values().associateBy { it.code }
        /**
         * Returns null, not UNKNOWN, for unlisted codes: find(5) gives CHAT_BOT_MSG, find(2) gives
         * null, so callers choose the fallback.
         */
        fun find(code: Int): PushMessageType? = lookup[code]
    }
}

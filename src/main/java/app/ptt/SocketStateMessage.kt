package app.ptt

/* 소켓 상태 로그 메시지 */
fun socketStateMessage(
    socketConnected: Boolean,
    sessionStarted: Boolean
) = { "socketConnected : $socketConnected / sessionStarted : ${sessionStarted}" }

package app.entry.nav

/**
 * 아무 작업도 하지 않는 빈 액션.
 */
val NoOpAction: () -> Unit = {}

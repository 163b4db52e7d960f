package ptt.talk.ui

/** Content type of a member row; all rows share none. */
internal val NullKeySelector: (Any?) -> Any? = { null }

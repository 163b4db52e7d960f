package com.belmevik.workslogin.ui.event

/**
 * Shows (START) or hides (STOP) the login screens' progress layer.
 */
enum class LoginProgressEvent { START, STOP }

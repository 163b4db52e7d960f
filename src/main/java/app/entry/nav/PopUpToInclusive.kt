package app.entry.nav

import androidx.navigation.PopUpToBuilder

/**
 * popUpTo 대상 화면까지 포함하여 백스택에서 제거하도록 설정하는 빌더 블록.
 */
val PopUpToInclusive: PopUpToBuilder.() -> Unit = { inclusive = true }

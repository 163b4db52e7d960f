@file:JvmName("TextStyleFactory")

package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The styles of TextStyles.java. Java can't call TextStyle's constructor itself: its TextUnit
 * parameter is a value class, so the constructor is hidden from Java.
 */
fun textStyle(sizeSp: Int, fontWeight: FontWeight): TextStyle =
    TextStyle(fontSize = sizeSp.sp, fontWeight = fontWeight)

/*
 * Reduces Korean characters to their leading consonant in the Hangul Jamo block, and tests whether
 * a character is such a consonant. Compatibility-jamo consonants go through a lookup table and
 * precomposed syllables through arithmetic, so both functions accept either form.
 */
package app.contact.search2

import android.util.SparseIntArray

object HangulUtils {

    /**
     * Filled once in init with 19 consonants; vowels have no entry.
     */
    private var COMPATIBILITY_CHOSEONG_MAP = SparseIntArray(20)

    init {
        COMPATIBILITY_CHOSEONG_MAP.apply {
            put('ㄱ'.code, 0x1100)
            put('ㄲ'.code, 0x1101)
            put('ㄴ'.code, 0x1102)
            put('ㄷ'.code, 0x1103)
            put('ㄸ'.code, 0x1104)
            put('ㄹ'.code, 0x1105)
            put('ㅁ'.code, 0x1106)
            put('ㅂ'.code, 0x1107)
            put('ㅃ'.code, 0x1108)
            put('ㅅ'.code, 0x1109)
            put('ㅆ'.code, 0x110A)
            put('ㅇ'.code, 0x110B)
            put('ㅈ'.code, 0x110C)
            put('ㅉ'.code, 0x110D)
            put('ㅊ'.code, 0x110E)
            put('ㅋ'.code, 0x110F)
            put('ㅌ'.code, 0x1110)
            put('ㅍ'.code, 0x1111)
            put('ㅎ'.code, 0x1112)
        }
    }

    fun toChoseong(c: Char): Char {
        var result = c

        if (Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
            == Character.UnicodeBlock.of(result)) {
            // Unmapped characters such as vowels get -1 and stay as they are. A mapped result
            // leaves the syllables block, so the next check skips it.
            val i = COMPATIBILITY_CHOSEONG_MAP[result.code, -1]
            if (i > -1) result = i.toChar()
        }
        if (Character.UnicodeBlock.HANGUL_SYLLABLES == Character.UnicodeBlock.of(result)) {
            // Syllables characters
            // 한글 초성 획득하는 공식
            val i = (result.code - 0xAC00) / (21 * 28) + 0x1100
            result = i.toChar()
        }
        return result
    }




    fun isChoseong(c: Char): Boolean {
        val result: Boolean = Character.UnicodeBlock.HANGUL_JAMO == Character.UnicodeBlock.of(c) && c in '\u1100'..'\u115E'
        val resultForHancomZeroWidthCho: Boolean = Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO == Character.UnicodeBlock.of(c) && COMPATIBILITY_CHOSEONG_MAP[c.code, -1] >= 0
        return result || resultForHancomZeroWidthCho
    }

}

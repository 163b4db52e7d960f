/*
 * Holds raw Set-Cookie strings so they can pass through an Android Parcel, compare equal by list
 * content, and be searched with CookieUtils.findCookie. writeToParcel writes the list and
 * CookieSetCreator reads it back in the same order.
 */
package app.cookie2

import android.os.Parcel
import android.os.Parcelable
import com.belmevik.workslogin.network.cookie.CookieKey

class CookieSet(val setCookies: List<String>) : Parcelable {

    fun joinCookies(): String = setCookies.joinToString("; ")

    /**
     * findCookie returns null when no string holds the key, and toString on null gives the text
     * null, so a missing cookie shows up as null on its side of the semicolon.
     */
    fun getSessionPair() = CookieUtils.findCookie(setCookies, CookieKey.NEO_SES).toString() + ";" + CookieUtils.findCookie(setCookies, CookieKey.WORKS_RE_LOC).toString()

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CookieSet) return false

        if (setCookies != other.setCookies) return false

        return true
    }

    override fun hashCode(): Int = setCookies.hashCode()

    override fun toString(): String {
        val workslocalCookie = CookieUtils.findCookie(setCookies, CookieKey.WORKS_RE_LOC).toString()
        val worktelCookie = CookieUtils.findCookie(setCookies, CookieKey.WORKS_TE_LOC).toString()
        // Only the first 20 characters of the NEO_SES cookie text are kept, and a missing one
        // prints as null.
        val sesCookie = CookieUtils.findCookie(setCookies, CookieKey.NEO_SES)?.toString()?.take(20)
        return "[$workslocalCookie, $worktelCookie, $sesCookie]"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(setCookies)
    }

    companion object {
        const val COOKIE_LINE_FEED = "\n"

        @JvmField
        val CREATOR: Parcelable.Creator<CookieSet> = CookieSetCreator()
    }

    class CookieSetCreator: Parcelable.Creator<CookieSet> {
        /**
         * Rebuilds the list that writeToParcel stored with writeStringList.
         */
        override fun createFromParcel(parcel: Parcel): CookieSet  = CookieSet(parcel.createStringArrayList())

        override fun newArray(size: Int): Array<CookieSet?> = arrayOfNulls(size)
    }
}

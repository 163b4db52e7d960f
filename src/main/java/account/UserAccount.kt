/*
 * Holds one signed-in account: who the user is, how and when they logged in, the cookies captured
 * at login and the linked Android account. The secondary constructor builds it from a login
 * result, stamping the current time and a false tempId. The Parcelable members carry it between
 * components field by field. Identity across logins is userIdNo plus domainId, exposed as
 * accountKey, whereas equals compares every field.
 */
package account

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable
import app.cookie2.CookieSet
import com.belmevik.workslogin.model.AccountState
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.Locale

data class UserAccount(
    val state: AccountState,
    val loginType: LoginType,
    val userId: String,
    val userIdNo: Long,
    val domainId: Int,
    val tenantId: Int,
    var tempId: Boolean,
    val lastUpdate: Date,
    val cookies: CookieSet?,
    val androidAccount: Account?
) : Parcelable
    {


        // The argument order is loginType then state, the reverse of the primary constructor; the
        // cookie strings are wrapped in a CookieSet.
        constructor(
                loginType:LoginType,
                state:AccountState,
                loginSuccessResult:LoginSuccessResult,
                cookies:List<String>,
                account:Account?
        ): this(
                state,
                loginType,
                loginSuccessResult.email,
                loginSuccessResult.userIdNo,
                loginSuccessResult.domainId,
                loginSuccessResult.tenantId,
                false,
                Date(),
                CookieSet(cookies),
                 account
        )

        // SHA-256 of the user id as a hex string, or null if the algorithm is unavailable.
        val userIdHash:String? get() =
            try{
                val digest = MessageDigest.getInstance("SHA-256")
                val bytes = digest.digest(userId.toByteArray(Charset.forName("UTF-8")))
                // Each of the 32 digest bytes becomes two hex digits, giving 64 characters; a
                // negative byte such as -1 formats as ff, with no sign.
                bytes.joinToString(separator = "") { "%02x".format(it) }
            }catch(e:NoSuchAlgorithmException){
                null
            }
        // For userIdNo 42 and domainId 7 this is 42-7; AccountManager2 matches logins on the same
        // two fields.
        val accountKey:String get()=
            "$userIdNo-$domainId"

        override fun describeContents(): Int = 0

        // Every field counts, lastUpdate and cookies included, so two instances for the same user
        // made at different moments are not equal; accountKey is the field to compare for
        // identity.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as UserAccount

            if (state != other.state) return false
            if (loginType != other.loginType) return false
            if (userId != other.userId) return false
            if (userIdNo != other.userIdNo) return false
            if (domainId != other.domainId) return false
            if (tenantId != other.tenantId) return false
            if (tempId != other.tempId) return false
            if (lastUpdate != other.lastUpdate) return false
            if (cookies != other.cookies) return false
            if (androidAccount != other.androidAccount) return false

            return true
        }

        // Uses the same ten fields as equals. Because tempId is a var, changing it alters the hash
        // of an instance already held in a hashed collection.
        override fun hashCode(): Int {
            var result = state.hashCode()
            result = 31 * result + loginType.hashCode()
            result = 31 * result + userId.hashCode()
            result = 31 * result + userIdNo.hashCode()
            result = 31 * result + domainId
            result = 31 * result + tenantId
            result = 31 * result + tempId.hashCode()
            result = 31 * result + lastUpdate.hashCode()
            result = 31 * result + (cookies?.hashCode() ?: 0)
            result = 31 * result + (androidAccount?.hashCode() ?: 0)
            return result
        }

        fun hasSameAndroidAccount(other: UserAccount): Boolean {
            // Also returns true when both Android accounts are null.
            return this.androidAccount == other.androidAccount
        }
        // Case-insensitive match on the user id, lowered with the default locale.
        val isGuest: Boolean get() = userId.lowercase(Locale.getDefault())=="guest@guest"
        override fun toString(): String = "Account(state=$state, loginType=$loginType, userId=$userId, userIdNo=$userIdNo, domainId=$domainId, tenantId=$tenantId, isTempId=$tempId, lastUpdate=$lastUpdate, cookies=$cookies, androidAccount=$androidAccount)"

        // The field order here must match createFromParcel exactly; enums are written as their
        // names and the boolean as 1 or 0.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(state.name)
            dest.writeString(loginType.name)
            dest.writeString(userId)
            dest.writeLong(userIdNo)
            dest.writeInt(domainId)
            dest.writeInt(tenantId)
            dest.writeInt(if (tempId) 1 else 0)
            dest.writeSerializable(lastUpdate)
            dest.writeParcelable(cookies, flags)
            dest.writeParcelable(androidAccount, flags)
        }

        companion object CREATOR : Parcelable.Creator<UserAccount> {
            override fun createFromParcel(parcel: Parcel): UserAccount {
                // A null string throws through !!, and a name missing from AccountState or
                // LoginType makes valueOf throw.
                return UserAccount(
                    AccountState.valueOf(parcel.readString()!!),
                    LoginType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date,
                    parcel.readParcelable(UserAccount::class.java.classLoader),
                    parcel.readParcelable(UserAccount::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<UserAccount?> {
                return arrayOfNulls(size)
            }
        }
    }

/*
 * Holds the ids, email and flags of a successful login, built either from a URL's query parameters
 * or from a Parcel. valueOf turns a missing or non-numeric id into -1, a missing email into an
 * empty string and an unknown mobileLoginType into null. writeToParcel and createFromParcel must
 * use the same field order: a long, two ints, the email, a presence flag then the enum name, and
 * finally the fido flag as an int.
 */
package com.belmevik.workslogin.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class LoginSuccessResult constructor(
    val userIdNo: Long = -1L,
    val domainId: Int = -1,
    val tenantId: Int = -1,
    val email: String = "",
    val loginSuccessType: LoginSuccessType? = null,
    val fidoRegisterEnabled: Boolean = false,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginSuccessResult> = Creator()

        /**
         * Applies to nullable receivers inside the companion, so "12" gives 12, while null or
         * "abc" gives -1 instead of throwing.
         */
        private fun String?.toInt(): Int {
            return this?.toIntOrNull() ?: -1
        }

        private fun String?.toLong(): Long {
            return this?.toLongOrNull() ?: -1L
        }

        fun valueOf(url: String): LoginSuccessResult {
            val uri = Uri.parse(url)
            // Android's getQueryParameter throws on opaque URIs such as mailto:a, so these return
            // a result with every field at its default.
            if (uri.isOpaque) {
                return LoginSuccessResult()
            }
            // fidoRegisterEnabled is true only when the value is "true" in any letter case; a
            // missing or different value gives false.
            return LoginSuccessResult(
                userIdNo = uri.getQueryParameter("userIdNo").toLong(),
                domainId = uri.getQueryParameter("domainId").toInt(),
                tenantId = uri.getQueryParameter("tenantId").toInt(),
                email = uri.getQueryParameter("email") ?: "",
                loginSuccessType = LoginSuccessType
                    .find(uri.getQueryParameter("mobileLoginType") ?: ""),
                fidoRegisterEnabled = uri.getQueryParameter("fidoRegisterEnabled")?.toBoolean() == true
            )
        }
    }

    class Creator : Parcelable.Creator<LoginSuccessResult> {
        override fun createFromParcel(source: Parcel): LoginSuccessResult {
            return LoginSuccessResult(
                userIdNo = source.readLong(),
                domainId = source.readInt(),
                tenantId = source.readInt(),
                email = source.readString()!!,
                loginSuccessType = if (source.readInt() == 0) null else {
                    // Reads the constant name that writeToParcel wrote, not its code; an unknown
                    // name throws here.
                    LoginSuccessType.valueOf(source.readString()!!)
                },
                fidoRegisterEnabled = source.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<LoginSuccessResult?> {
            return arrayOfNulls(size)
        }
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(userIdNo)
            writeInt(domainId)
            writeInt(tenantId)
            writeString(email)
            // createFromParcel reads this 0 or 1 first and reads the name string only when it sees
            // 1.
            if (loginSuccessType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(loginSuccessType.name)
            }
            writeInt(if (fidoRegisterEnabled) 1 else 0)
        }
    }

    override fun toString(): String {
        return "LoginSuccessResult" +
                "\n\tuserIdNo : $userIdNo" +
                "\n\tdomainId : $domainId" +
                "\n\ttenantId : $tenantId" +
                "\n\temail : $email" +
                "\n\tloginSuccessType : $loginSuccessType" +
                "\n\tfidoRegisterEnabled : $fidoRegisterEnabled"
    }
}

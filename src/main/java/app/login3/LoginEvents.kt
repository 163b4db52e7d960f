package app.login3

import android.content.DialogInterface
import com.navercorp.nid.oauth.NidOAuthErrorCode

/**
 * Log text of a social login that returned a token.
 */
class LoginSuccessEvent : () -> Any {
    override fun invoke(): Any = "[NaverLogin] login success"
}

/**
 * Log text of a failed social login, with the SDK's last error code and its description.
 */
class LoginFailedEvent(private val errorCode: NidOAuthErrorCode, private val errorDesc: String) : () -> Any {
    override fun invoke(): Any = "[NaverLogin] login failed: $errorCode, $errorDesc"
}

/**
 * The OK button of the social-login error alert: closes the alert.
 */
class ErrorDialogOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

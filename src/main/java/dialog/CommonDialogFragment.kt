/*
 * Builds an alert dialog whose title, message and button labels travel in the fragment's arguments
 * Bundle rather than in fields. Builder takes either a string resource id or a literal string for
 * each text and writes exactly one of them into the arguments. onCreateDialog reads them back,
 * preferring resource ids for the title and message but literal labels for the buttons. Button
 * clicks go to PositiveClickListener and NegativeClickListener objects built with this fragment
 * and its context. A cancel is reported by dialog id to a Listener on the parent fragment or the
 * host context, and onStart applies a stored width when it is positive.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import logging.LoggerFactory
import androidx.appcompat.view.ContextThemeWrapper

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class CommonDialogFragment : DialogFragment() {

    companion object {
        val tag: String? = "d"

        private val log = LoggerFactory.getLogger("Common Core UI")

        private const val ARGUMENT_KEY_DIALOG_ID = "ARGUMENT_KEY_DIALOG_ID"

        private const val ARGUMENT_KEY_SHOW_NEGATIVE_BUTTON = "ARGUMENT_KEY_SHOW_NEGATIVE_BUTTON"

        private const val ARGUMENT_KEY_TITLE_RESOURCE_ID = "ARGUMENT_KEY_TITLE_RESOURCE_ID"

        private const val ARGUMENT_KEY_MESSAGE_RESOURCE_ID = "ARGUMENT_KEY_MESSAGE_RESOURCE_ID"

        private const val ARGUMENT_KEY_POSITIVE_BUTTON_RESOURCE_ID =
            "ARGUMENT_KEY_POSITIVE_BUTTON_RESOURCE_ID"

        private const val ARGUMENT_KEY_NEGATIVE_BUTTON_RESOURCE_ID =
            "ARGUMENT_KEY_NEGATIVE_BUTTON_RESOURCE_ID"

        /**
         * Internal rather than private, so code elsewhere in the module can read the action bundle
         * from the arguments.
         */
        internal const val ARGUMENT_KEY_ACTION_BUNDLE = "ARGUMENT_KEY_ACTION_BUNDLE"

        private const val ARGUMENT_KEY_WIDTH = "ARGUMENT_KEY_WIDTH"

        private const val ARGUMENT_KEY_TITLE = "ARGUMENT_KEY_TITLE"

        private const val ARGUMENT_KEY_MESSAGE = "ARGUMENT_KEY_MESSAGE"

        private const val ARGUMENT_KEY_NEGATIVE_BUTTON_TITLE = "ARGUMENT_KEY_NEGATIVE_BUTTON_TITLE"

        private const val ARGUMENT_KEY_POSITIVE_BUTTON_TITLE = "ARGUMENT_KEY_POSITIVE_BUTTON_TITLE"
    }

    /**
     * Implemented by the parent fragment or the host context; every callback carries the dialog
     * id, so one host can tell several dialogs apart.
     */
    interface Listener {

        fun onClickPositiveButton(dialogId: Int, actionBundle: android.os.Bundle?)

        fun onClickNegativeButton(dialogId: Int)

        fun onCancel(dialogId: Int)
    }

    /**
     * Holds settings until build(). A resource id of 0 means unset, and the matching literal
     * string is then used instead.
     */
    class Builder(@JvmField val dialogId: Int) {

        private var titleResourceId: Int = 0

        private var title: String? = null

        private var messageResourceId: Int = 0

        private var message: String? = null

        private var positiveButtonResourceId: Int = 0

        private var positiveButtonTitle: String? = null

        private var negativeButtonResourceId: Int = 0

        private var negativeButtonTitle: String? = null

        /**
         * A public field rather than a setter. When it is false, build writes none of the
         * negative-button keys, so onCreateDialog adds no negative button.
         */
        @JvmField
        var showNegativeButton: Boolean = true

        private var actionBundle: android.os.Bundle? = null

        fun setTitleResourceId(titleResourceId: Int) = apply {
            this.titleResourceId = titleResourceId
        }

        fun setMessageResourceId(messageResourceId: Int) = apply {
            this.messageResourceId = messageResourceId
        }

        fun setMessage(message: String?) = apply {
            this.message = message
        }

        fun setPositiveButtonResourceId(positiveButtonResourceId: Int) = apply {
            this.positiveButtonResourceId = positiveButtonResourceId
        }

        fun setActionBundle(actionBundle: android.os.Bundle?) = apply {
            this.actionBundle = actionBundle
        }

        /**
         * This is the same id onCreateDialog falls back on when no negative label is stored, so
         * the dialog looks the same as when nothing is set.
         */
        fun useDefaultNegativeButton() = apply {
            // string resource id
            this.negativeButtonResourceId = R.string.dialog_default_cancel_button_text
        }

        /**
         * Always writes the dialog id, then exactly one key per text. That key holds the resource
         * id when it is non-zero, else the literal string, which may be null. For example, leaving
         * the title unset stores ARGUMENT_KEY_TITLE as null.
         */
        fun build(): CommonDialogFragment {
            val args = bundleOf(
                (ARGUMENT_KEY_DIALOG_ID to dialogId)
            )

            if (titleResourceId != 0) {
                args.putInt(ARGUMENT_KEY_TITLE_RESOURCE_ID, titleResourceId)
            } else {
                args.putString(ARGUMENT_KEY_TITLE, title)
            }

            if (messageResourceId != 0) {
                args.putInt(ARGUMENT_KEY_MESSAGE_RESOURCE_ID, messageResourceId)
            } else {
                args.putString(ARGUMENT_KEY_MESSAGE, message)
            }

            if (positiveButtonResourceId != 0) {
                args.putInt(ARGUMENT_KEY_POSITIVE_BUTTON_RESOURCE_ID, positiveButtonResourceId)
            } else {
                args.putString(ARGUMENT_KEY_POSITIVE_BUTTON_TITLE, positiveButtonTitle)
            }

            // When the flag is false the key is absent, and getBoolean in onCreateDialog then
            // returns its default of false.
            if (showNegativeButton) {
                args.putBoolean(ARGUMENT_KEY_SHOW_NEGATIVE_BUTTON, true)

                if (negativeButtonResourceId != 0) {
                    args.putInt(ARGUMENT_KEY_NEGATIVE_BUTTON_RESOURCE_ID, negativeButtonResourceId)
                } else {
                    args.putString(ARGUMENT_KEY_NEGATIVE_BUTTON_TITLE, negativeButtonTitle)
                }
            }

            // Stored only when set, so readers of the key get null otherwise.
            actionBundle?.let {
                args.putBundle(ARGUMENT_KEY_ACTION_BUNDLE, it)
            }

            // Settings go into arguments so that they survive when the framework recreates the
            // fragment through its no-argument constructor.
            return CommonDialogFragment().apply { arguments = args }
        }
    }

    /**
     * Returns -1 when the arguments hold no dialog id. requireArguments throws if no arguments
     * were set at all.
     */
    fun getDialogId(): Int {
        return requireArguments().getInt(
            ARGUMENT_KEY_DIALOG_ID,
            -1
        )
    }

    /**
     * Runs once the dialog exists, so its window can be resized. getFloat returns 0 for a missing
     * key, which leaves the default layout in place. For example, a stored 320.7f truncates to a
     * width of 320 px, with the height wrapping the content.
     */
    override fun onStart() {
        super.onStart()
        val atLeastOneSideWidthBiggerThanZero = requireArguments().getFloat(ARGUMENT_KEY_WIDTH) > 0f
        if (!atLeastOneSideWidthBiggerThanZero) {
            return
        }

        val window = dialog?.window
        window?.setLayout(
            requireArguments().getFloat(ARGUMENT_KEY_WIDTH).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): Dialog {
        val context = context

        // Fails early with a logged exception, since the builder, the themed views and the string
        // lookups all need a Context.
        if (context == null) {
            val exception = IllegalStateException("Not attached to an activity")
            log.d(exception, CommonDialogFragmentLog(0))
            throw exception
        }

        val appCompatBuilder = AlertDialog.Builder(context)

        // A non-zero title resource id wins; otherwise the literal title is used, which may be
        // null.
        val title: String? = if (requireArguments().getInt(ARGUMENT_KEY_TITLE_RESOURCE_ID) != 0) {
            getString(requireArguments().getInt(ARGUMENT_KEY_TITLE_RESOURCE_ID))
        } else {
            requireArguments().getString(ARGUMENT_KEY_TITLE)
        }

        // A custom TextView lets the title take the dialog-title text appearance. A null or empty
        // title sets no title.
        if (!title.isNullOrEmpty()) {
            val textView = TextView(ContextThemeWrapper(context, R.style.CommonCoreUiThemeTextAppearanceDialogTitle))
            textView.text = title
            appCompatBuilder.setCustomTitle(textView)
        }

        val message: String? = if (requireArguments().getInt(ARGUMENT_KEY_MESSAGE_RESOURCE_ID) != 0) {
            getString(requireArguments().getInt(ARGUMENT_KEY_MESSAGE_RESOURCE_ID))
        } else {
            requireArguments().getString(ARGUMENT_KEY_MESSAGE)
        }

        // When a custom title is present, the message also goes into a styled TextView set as the
        // content view. Without a title, the standard setMessage is used.
        if (!message.isNullOrEmpty()) {
            if (!title.isNullOrEmpty()) {
                val textView = TextView(ContextThemeWrapper(context, R.style.CommonCoreUiThemeTextAppearanceDialogMessage))
                textView.text = message
                appCompatBuilder.setView(textView)
            } else {
                appCompatBuilder.setMessage(message)
            }
        }

        val positiveClickListener = PositiveClickListener(this, context)

        // Buttons check the literal label first. If it is null or empty, the stored resource id is
        // used, and the OK string is the default when build stored no id. For example, a builder
        // with no positive settings yields an OK button.
        if (!requireArguments().getString(ARGUMENT_KEY_POSITIVE_BUTTON_TITLE).isNullOrEmpty()) {
            appCompatBuilder.setPositiveButton(
                requireArguments().getString(ARGUMENT_KEY_POSITIVE_BUTTON_TITLE), positiveClickListener
            )
        } else {
            appCompatBuilder.setPositiveButton(
                getString(
                requireArguments().getInt(
                    ARGUMENT_KEY_POSITIVE_BUTTON_RESOURCE_ID,
                    R.string.dialog_default_ok_button_text
                )
            ), positiveClickListener
            )
        }

        // This is false when build skipped the key because showNegativeButton was false.
        val showNegativeButton = requireArguments().getBoolean(ARGUMENT_KEY_SHOW_NEGATIVE_BUTTON)

        if (showNegativeButton) {
            val negativeClickListener = NegativeClickListener(this, context)

            // Same order as the positive button: the literal label first, then the resource id,
            // then the default cancel string.
            if (!requireArguments().getString(ARGUMENT_KEY_NEGATIVE_BUTTON_TITLE).isNullOrEmpty()
            ) {
                appCompatBuilder.setNegativeButton(
                    requireArguments().getString(ARGUMENT_KEY_NEGATIVE_BUTTON_TITLE), negativeClickListener
                )
            } else {
                appCompatBuilder.setNegativeButton(
                    getString(
                    requireArguments().getInt(
                        ARGUMENT_KEY_NEGATIVE_BUTTON_RESOURCE_ID,
                        R.string.dialog_default_cancel_button_text
                    )
                ), negativeClickListener
                )
            }
        }

        val appCompatDialog = appCompatBuilder.create()
        return appCompatDialog
    }

    /**
     * DialogFragment calls this when the dialog is cancelled, for example by the back key. An
     * AlertDialog button click dismisses the dialog rather than cancelling it.
     */
    override fun onCancel(dialog: DialogInterface) {
        // Only the first Listener found is notified, parentFragment before context. If neither is a Listener,
        // the cancel goes unreported.
        when {
            parentFragment is Listener -> {
                (parentFragment as? Listener)?.onCancel(getDialogId())
            }
            context is Listener -> {
                (context as? Listener)?.onCancel(getDialogId())
            }
        }
    }
}

/*
 * Shows short toast messages, either from a string resource id or from a given string.
 */
package app.notification2

class ToastNotifier : app.notification2.ContextNotifier {
    override fun showNotificationById(context: android.content.Context, messageId: Int) {
        // Resolves the resource with an empty format-argument array and shows it at short
        // duration.
        app.toast.ToastWrapper(context, context.getString(messageId, *arrayOf<Any>()), android.widget.Toast.LENGTH_SHORT).apply {
            show()
        }
    }

    override fun showToastMessage(activity: android.content.Context, message: String) {
        app.toast.ToastWrapper(activity, message, android.widget.Toast.LENGTH_SHORT).apply {
            show()
        }
    }
}

package listener

/** What the card preview offers: going back to the camera for the face on show. */
interface PreviewActionListener {
    fun onConfirmClicked()
}

package preview

/** Whether the preview titles its pages "n / 2" (both faces taken); told of each page that is selected. */
fun interface PreviewStateProvider : () -> Boolean {
    fun onPageSelected(position: Int) {}
}

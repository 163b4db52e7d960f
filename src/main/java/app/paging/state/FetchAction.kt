package app.paging.state

/**
 * What a paging scroll listener runs when the list nears its end: fetch the next page.
 */
interface FetchAction {
    fun execute()
}

package app.ui.actions

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester

/**
 * Suspending call to [BringIntoViewRequester.bringIntoView] with its default rectangle.
 */
@OptIn(ExperimentalFoundationApi::class)
public suspend fun BringIntoViewCoroutine(requester: BringIntoViewRequester) {
    // This runs in the caller's coroutine, so cancelling that coroutine cancels the scroll.
    requester.bringIntoView()
}

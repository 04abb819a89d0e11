/*
 * A launchable suspend block that scrolls a text field into view by handing the requester to
 * BringIntoViewCoroutine.
 */
package textfield

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import app.ui.actions.BringIntoViewCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Coroutine block that scrolls a focused text field into view. */
@OptIn(ExperimentalFoundationApi::class)
class BringIntoViewJob(
    private val requester: BringIntoViewRequester,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the requester is passed on; the scope and the completion are not used.
        BringIntoViewCoroutine(requester)
    }
}

/*
 * Runs the given block, waits one second, then sets the holder's result to null.
 */
package app.gallery

import kotlinx.coroutines.delay

internal class ClearAfterDelay(
    private val block: suspend () -> Unit,
    private val holder: ResultHolder,
) {
    suspend fun clear() {
        block()
        delay(1000)
        holder.result = null
    }
}

package flows

import kotlinx.coroutines.flow.Flow

/** Collects every value of the flow with action; returns when the flow completes. */
suspend fun <T> Flow<T>.collectFlow(action: suspend (T) -> Unit) = collect { action(it) }

suspend fun <T> Flow<T>.collectValues(action: suspend (T) -> Unit) = collect { action(it) }

suspend fun <T> Flow<T>.collectEach(action: suspend (T) -> Unit) = collect { action(it) }

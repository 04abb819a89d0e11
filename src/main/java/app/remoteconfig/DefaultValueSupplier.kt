package app.remoteconfig

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Values taken from remote config that the ad code falls back to. */
object DefaultValueSupplier {
    private val freeGenerationsState = MutableStateFlow(
        RemoteConfigProvider.getInstance().getLong(RemoteConfigDefaults.FREE_GENERATIONS)
    )

    /** How many generations a free user gets before a rewarded ad is asked for. */
    val freeGenerations: StateFlow<Long> = freeGenerationsState.asStateFlow()

    /** Re-reads the free-generations allowance from remote config. */
    val freeGenerationsUpdater: () -> Unit = {
        freeGenerationsState.value = RemoteConfigProvider.getInstance().getLong(RemoteConfigDefaults.FREE_GENERATIONS)
    }
}

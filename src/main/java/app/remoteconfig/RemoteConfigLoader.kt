package app.remoteconfig

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Fetches the remote config when the app starts (the splash screen asks for it every time) and
 * then publishes the start route it names.
 */
@Singleton
class RemoteConfigLoader @Inject constructor() {
    private val startRoute = MutableStateFlow<String?>(null)

    /** The start route, once the first fetch has finished; later collectors get it at once. */
    val startFlow: Flow<String> = startRoute.filterNotNull()

    suspend fun fetchAllRemoteValuesEveryTime() {
        val provider = RemoteConfigProvider.getInstance()
        provider.fetchAndActivate()
        DefaultValueSupplier.freeGenerationsUpdater()
        startRoute.value = provider.getString(RemoteConfigDefaults.START_SCREEN)
    }
}

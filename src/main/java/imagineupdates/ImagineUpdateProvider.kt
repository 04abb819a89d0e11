package imagineupdates

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether a newer version of the app can be installed; set by whoever checks for updates. */
class ImagineUpdateHandler {
    val updateFlow = MutableStateFlow(false)
}

/** One update handler for the whole app; the splash screen follows its flow. */
@Singleton
class ImagineUpdateProvider @Inject constructor() {
    val imagineUpdateHandler = ImagineUpdateHandler()
}

package text.home.collect

import kotlinx.coroutines.flow.MutableStateFlow

/** The last action a screen was told to take (Unit: the plain "act now"). */
data class ActionState(val action: Any)

/** A view model that holds an ActionState for ActionStateCollector to set. */
interface ActionViewModel {
    val state: MutableStateFlow<ActionState?>
}

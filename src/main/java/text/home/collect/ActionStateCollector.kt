/*
 * Sets the view model's state once, to ActionState wrapping Unit.
 */
package text.home.collect

class ActionStateCollector(private val viewModel: ActionViewModel) {
    suspend fun collect() {
        viewModel.state.value = ActionState(Unit)
    }
}

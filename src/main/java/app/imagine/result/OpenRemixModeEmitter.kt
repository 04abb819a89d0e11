/*
 * Pushes an OpenRemixMode click event into the result view model's event flow from a suspending
 * call.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

class OpenRemixModeEmitter(
    private val viewModel: ResultViewModel,
){
    suspend fun emit(){
        viewModel.eventFlow.emit(ResultClickEvent.OpenRemixMode)
    }
}

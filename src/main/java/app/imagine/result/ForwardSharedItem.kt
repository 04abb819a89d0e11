/*
 * Keeps one result payload and, when invoked like a function, passes it to the shared view model's
 * openResultScreen.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import payload.ResultPayload

class ForwardSharedItem(
    private val sharedModel: SingleSharedViewModel,
    private val storedResult: ResultPayload
) {
    operator fun invoke() {
        sharedModel.openResultScreen(storedResult)
    }
}

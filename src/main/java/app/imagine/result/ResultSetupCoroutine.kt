@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package app.imagine.result

import android.content.Context
import app.image2.ActionLambda
import app.ui.actions.UiActionLambda
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.google.accompanist.permissions.PermissionState as c_2
import flows.collectFlow
import resultui.AnalyticsEvent
import resultui.FeedbackEvent
import resultui.ResultUiStateUpdate
import app.imagine.result.ScreenMode as ScreenKey
import sheet.BottomSheetState

 suspend fun resultSetupCoroutine(
    index: Int,
    viewModel: ResultViewModel,
    feedback: String,
    feedbackType: String,
    position: Int,
    sheetState: BottomSheetState,
    sharedViewModel: SingleSharedViewModel,
    context: Context,
    onDone: () -> Unit,
    permissionState: c_2,
    coroutineScope: ScreenKey,
    onResult: (Any?) -> Unit,
    onComplete: () -> Unit
)
{
    // A negative index leaves the selected image unchanged. The update is also skipped while
    // imageResultState holds no value.
    if (index >= 0) {
        viewModel.imageResultState.value?.let {
            viewModel.onEvent(
                ResultUiStateUpdate(
                    it.copy(
                        selectedImage = index
                    )
                )
            )
        }
    }

    // An empty feedback string sends no FeedbackEvent, whatever feedbackType is.
    if (feedback.isNotEmpty()) {
        viewModel.onEvent(FeedbackEvent(feedback, feedbackType))
    }

    // A position of -1 or lower means no variation position is set.
    if (position > -1) {
        viewModel.imageResultState.value?.let {
            viewModel.onEvent(
                ResultUiStateUpdate(
                    it.copy(
                        variatePosition = position
                    )
                )
            )
        }
    }

    // The analytics event is sent on every setup, after the optional state updates.
    viewModel.onEvent(AnalyticsEvent("Result_Screen_Land"))

    sheetState.contextAction = UiActionLambda(
        sharedViewModel, viewModel, context, onDone, 4
    )


    sheetState.permissionAction = ActionLambda(
        22, permissionState, viewModel
    )


    sheetState.sharedAction = ResultActionHandler(
        sharedViewModel, viewModel
    )

    sheetState.resultAction = ResultActionDispatcher(
        viewModel, 6
    )


    // A new ResultEventHandler is built for each event, so no handler state carries over between
    // events.
    viewModel.events.collectFlow { newEvent ->
        ResultEventHandler(
            sharedViewModel,
            coroutineScope,
            viewModel,
            onResult,
            onComplete
        )(newEvent)
    }


}

/*
 * Prepares the result screen and then listens for view model events. It first applies the optional
 * selection and variate position to the current imageResultState. It then sends feedback and a
 * landing analytics event, and installs four action handlers on the bottom sheet state. Only after
 * those steps does it collect viewModel.events, so the sheet handlers are already set when
 * collection begins.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package app.imagine.result

import android.content.Context
import app.image2.ActionLambda
import app.ui.actions.UiActionLambda
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.google.accompanist.permissions.PermissionState
import flows.collectFlow
import resultui.AnalyticsEvent
import resultui.FeedbackEvent
import resultui.ResultUiStateUpdate
import sheet.BottomSheetState

 suspend fun resultSetupCoroutine(
    index: Int,
    viewModel: ResultViewModel,
    imagePath: String,
    maskPath: String,
    position: Int,
    sheetState: BottomSheetState,
    sharedViewModel: SingleSharedViewModel,
    context: Context,
    onSave: () -> Unit,
    permissionState: PermissionState,
    screenMode: ScreenMode,
    onNavigate: (Any?) -> Unit,
    onDone: () -> Unit
)
{
    // A negative index means nothing is selected; the update is also skipped when imageResultState
    // is null.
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

    // An empty image path sends no FeedbackEvent, whatever maskPath is.
    if (imagePath.isNotEmpty()) {
        viewModel.onEvent(FeedbackEvent(imagePath, maskPath))
    }

    // A position of -1 or lower leaves variatePosition unchanged; for example, position 0 copies
    // the state with variatePosition = 0.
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

    viewModel.onEvent(AnalyticsEvent("Result_Screen_Land"))

    sheetState.contextAction = UiActionLambda(
        sharedViewModel, viewModel, context, onSave, 4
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


    // A fresh ResultEventHandler is built for each event and is invoked with that event at once.
    viewModel.events.collectFlow { newEvent ->
        ResultEventHandler(
            sharedViewModel,
            screenMode,
            viewModel,
            onNavigate,
            onDone
        )(newEvent)
    }


}

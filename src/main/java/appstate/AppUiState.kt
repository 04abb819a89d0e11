package appstate

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** UI state shared by the batch-upscale result screen and what it navigates to. */
class AppUiState {
    /** Whether the full-screen overlay of a result image is shown. */
    val overlayVisible: MutableState<Boolean> = mutableStateOf(false)
}

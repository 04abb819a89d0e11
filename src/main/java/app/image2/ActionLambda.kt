/*
 * Dispatches one deferred UI action chosen by an integer code, casting the two captured values to
 * whatever that code expects. The actions call into view models, Compose state, the clipboard,
 * permissions, preferences or plain callbacks. Each instance holds its code and inputs and runs
 * the same action every time it is invoked. A mismatch between the code and the types of its
 * inputs fails at run time with a ClassCastException.
 */
package app.image2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.common.SharedSelection
import app.drawer.LogEventAction
import app.global.GlobalState
import app.belledor.PromptHistoryModel
import app.imagesettings.ImageSettingEvent
import app.navigation.CloseImageSetting
import app.promptgenerator.PromptGeneratorState
import event.ResultUiState
import app.results.GeneratedImage
import app.results.GeneratedImageSelection
import app.saved.SavedScreenEvent
import app.selected.ImageSelected
import app.selection.SelectionEvent
import app.sharedviewmodel.tasks.GalleryFolderBottomSheetState
import app.state.BottomSheetState
import app.tapped.ImageTapped
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.renlalio.presentation.text.screens.imagesettings.ImageSettingViewModel
import com.renlalio.presentation.text.screens.promp_generator.PromptGeneratorViewModel
import com.garrinix.presentation.common.dialog.feedback.FeedbackDialogViewModel
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.saved.SavedViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.framework.GlobalViewModel
import com.gallery.ui.batch_gallery.BatchGalleryViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Forest
import logging.LogTree

/**
 * Runs one of several captured actions, chosen by [type], with [target] and [extra] as its inputs,
 * and returns [Unit].
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
class ActionLambda(val type: Int, val target: Any?, val extra: Any?) : () -> Any {
    /**
     * Returning Unit as Any lets the instance stand in wherever a () -> Any is expected.
     */
    override fun invoke(): Any {
        runAction()
        return Unit
    }

    /**
     * Any code outside 1 to 28 falls through to the last branch, which forwards the selection
     * event's user input event; several codes simply pass extra to the callback unchanged.
     */
    fun runAction() {
        // Codes 1 and 2 forward the item carried by the selection or tap event to the captured
        // callback.
        when (type) { 1 -> { (target as (Any?) -> Unit)((extra as ImageSelected).item) }
            2 -> { (target as (Any?) -> Unit)((extra as ImageTapped).item) }
            // Clears the dialog flag first, then replaces the home banner state with a copy that
            // has no banners and disallows the dialog.
            3 -> { (extra as MutableState<Boolean>).value = false; (target as TextToImageHomeViewModel).bannersState.value = target.bannersState.value.copy(banners = emptyList(), isAllowDialogShow = false) }
            4 -> { (target as ImageSettingViewModel).eventHandler.handle(ImageSettingEvent.BackClicked); (extra as (Any?) -> Unit)(CloseImageSetting) }
            5 -> { (target as (Any?) -> Unit)(extra) }
            // Resets the global state, then marks the prompt generator as cleared with empty
            // prompt text.
            6 -> { (target as GlobalViewModel).globalState.value = GlobalState(null, null, false); (extra as PromptGeneratorViewModel).uiState.value = extra.currentState().copy(isCleared = true, promptData = "") }
            // Does nothing when no text-navigation value is pending.
            7 -> { (target as GlobalState).navigateToText?.let { (extra as PromptGeneratorViewModel).setShouldNavigateToText(it) } }
            // Logs the sheet's current value under a fixed tag before running the captured
            // callback.
            8 -> { Forest.tag("CustomBottomSheet"); (target as SheetState).currentValue.name; LogTree.debug(); (extra as () -> Unit)() }
            // Sends a copy of the result state with its selection emptied.
            9 -> { (target as (Any?) -> Unit)((extra as ResultUiState).copy(selectedItems = emptyList())) }
            10 -> { (target as (Any?) -> Unit)(extra) }
            11 -> { (target as (Any?) -> Unit)(extra) }
            // Copies the history entry's prompt as plain text and confirms with a short toast,
            // using the same context for both.
            12 -> { val clipboard: ClipboardManager = (target as Context).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager; val clip = ClipData.newPlainText("Copied Text", (extra as PromptHistoryModel).prompt); clipboard.setPrimaryClip(clip); Toast.makeText(target, "Text copied!", Toast.LENGTH_SHORT).show() }
            // Runs the callback only for a non-null image that is not reported; a null target is
            // skipped.
            13 -> { if ((target as GeneratedImage?)?.isReported == false) { (extra as () -> Unit)() } }
            14 -> { (target as (Any?) -> Unit)(extra) }
            // Passes the inverse of the default-folder flag, so the callback receives true when
            // the default folder is not currently selected.
            15 -> { (target as (Boolean) -> Unit)(!((extra as GalleryFolderBottomSheetState).isSelectedDefaultFolderState)) }
            16 -> { (target as (Any?) -> Unit)(extra) }
            // Runs the callback before clearing focus, without forcing the clear.
            17 -> { (target as () -> Unit)(); (extra as FocusManager).clearFocus(false) }
            18 -> { (target as (Any?) -> Unit)(extra) }
            19 -> { val clipboard: ClipboardManager = (target as Context).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager; val clip = ClipData.newPlainText("Copied Text", (extra as PromptGeneratorState).promptData); clipboard.setPrimaryClip(clip); Toast.makeText(target, "Text copied!", Toast.LENGTH_SHORT).show() }
            20 -> { (target as (Any?) -> Unit)(extra) }
            // Launches feedback submission in the captured scope, so this call returns before
            // submission finishes.
            21 -> { (target as CoroutineScope).launch { (extra as FeedbackDialogViewModel).submitFeedback() } }
            // Below Android Q, a permission that is not granted triggers a request and returns
            // without refreshing; on Q and above, or once it is granted, results are refreshed
            // directly.
            22 -> { if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { val permissionState = target as PermissionState; if (permissionState.status != PermissionStatus.Granted) { permissionState.launchPermissionRequest(); return }}; (extra as ResultViewModel).refreshResults() }
            // The button is enabled only while no image is selected in the shared selection state;
            // that flag is then logged.
            23 -> { (target as BottomSheetState).isEnabled.value = !SharedSelection.stateFor(extra as SingleSharedViewModel, SharedSelection.keyOf(extra)).areImageSelected; Forest.tag("updateButtonEnabledState"); SharedSelection.stateFor(extra, SharedSelection.keyOf(extra)).areImageSelected.toString(); LogTree.info() }
            // Logs the event before showing the dialog by setting the flag to true.
            24 -> { (target as SavedViewModel).logEvent(SavedScreenEvent("Watermark_IAP")); (extra as MutableState<Boolean>).value = true }
            25 -> { (target as SingleSharedViewModel).applyStyle(extra as GeneratedImageSelection) }
            // Reports the event through the callback, then opens the link in an external viewer
            // through an ACTION_VIEW intent.
            26 -> { (target as (Any?) -> Unit)(LogEventAction("HS_Discord")); (extra as Context).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://discord.gg/exampleinvite"))) }
            27 -> { (target as SharedPreferences).unregisterOnSharedPreferenceChangeListener(extra as SharedPreferences.OnSharedPreferenceChangeListener) }
            // Runs the back callback before logging the back-arrow event.
            28 -> { (target as () -> Unit)(); (extra as BatchGalleryViewModel).logEvent("BU_Result_Back_Arrow") }
            else -> (target as (Any?) -> Unit)((extra as SelectionEvent).userInputEvent)
        }
    }
}

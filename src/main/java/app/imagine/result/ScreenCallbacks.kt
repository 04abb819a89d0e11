/*
 * Adapts several screen callbacks to one two-argument function type. receiverIdx chooses the
 * behaviour, and target and both arguments are cast to the types that branch expects. Index 0
 * submits feedback on a SingleSharedViewModel, index 2 forwards an image selection to a
 * BatchUpScaleResultViewModel, and indices 3 and 4 run composable content with the caller's
 * Composer. A mismatched target or argument type fails with a ClassCastException; any other index
 * does nothing, and every call returns Unit.
 */
package app.imagine.result

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewModelScope
import app.sharedviewmodel.tasks.SetLoadingJob
import app.sharedviewmodel.tasks.submitFeedback
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.vyro.batch_upscale.ui.btachresult.BatchUpScaleResultViewModel
import com.vyroai.animeart.ui.activity.ImagineActivity
import feedback.feedbackContext
import kotlinx.coroutines.launch
import navitems.NavItem
import theme.AppTheme
import upscaleevents.ImageSelectionEvent
import upscalemodels.ImageModel

/**
 * receiverIdx is fixed at construction and decides how target is cast on every invoke call.
 */
class ScreenCallbacks(
    private val receiverIdx: Int,
    private val target: Any,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (receiverIdx) {
            // Index 0 takes two strings.
            0 -> handlePair(p1 as String, p2 as String)

            2 -> {

                val selectedImageModel = p1 as ImageModel
                val isSelected = p2 as Boolean

                val vm = target as BatchUpScaleResultViewModel
                vm.sendEvent(
                    ImageSelectionEvent(
                        selectedImageModel,
                        isSelected
                    )
                )
            }

            3, 4 -> invokeComposable(p1 as Composer, (p2 as Number).toInt())
        }
        return Unit
    }

    /**
     * Handles the case that receives two strings: submitting feedback.
     */
    private fun handlePair(tags: String, platform: String) {
        when (receiverIdx) {
            0 -> {
                val vm = target as SingleSharedViewModel
                val imageKey = vm.feedbackContext()
                // Submitting feedback and setting loading to true run as two separate coroutines
                // in the view model scope, so this code does not fix the order in which they
                // finish.
                vm.viewModelScope.launch { submitFeedback(vm, imageKey, platform, tags) }
                vm.viewModelScope.launch { SetLoadingJob(vm, true) }
            }
        }
    }

    // Composable lambdas take the caller's composer and change flags as their two arguments.
    private fun invokeComposable(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit =
            if (receiverIdx == 3) ({ navigationIcon() }) else ({ imagineContent() })
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    @Composable
    internal fun navigationIcon() {
        Icon(
            painter = painterResource(id = (target as NavItem).icon),
            contentDescription = "Navigation Icon"
        )
    }

    @Composable
    internal fun imagineContent() {
        val activity = target as ImagineActivity
        // Dark mode starts from the saved "Dark Mode" preference, which defaults to false, and
        // rememberSaveable then keeps the toggled value across recreation without reading the
        // preference again.
        val darkMode = activity.prefs.sharedPreferences.getBoolean("Dark Mode", false)
        val darkModeState = rememberSaveable { mutableStateOf(darkMode) }
        @Suppress("UNCHECKED_CAST")
        ImagineScreenLambda(
            1,
            darkModeState,
            activity
        ).let { AppTheme(darkModeState.value, it as @Composable () -> Unit) }
    }
}

/*
 * Shows the advanced settings in a padded, scrollable column and keeps the negative prompt and
 * seed as local state while the sheet is open. Edits reach that state through the setters handed
 * to advanceSettingsContent. The final values go to seedAndNegUpdate only once, when the sheet
 * leaves the composition.
 */
package app.presentation.advanced

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import models.ImageSizeHelper

/**
 * System back calls onClickClose, not onBack; onBack is only forwarded to the content.
 */
@Composable
fun BottomSheetAdvanceSettings(
    showHeader: Boolean = false,
    showCloseButton: Boolean = true,
    width: Int,
    height: Int,
    negativePrompt: String,
    seedAndNegUpdate: (String, Long?) -> Unit,
    onSamplerSelect: (Any) -> Unit = {},
    onScaleChange: (Any) -> Unit = {},
    onAspectRatioSelect: (Any) -> Unit,
    onFeatureToggle: (Any) -> Any? = {},
    onBack: () -> Unit = {},
    onClickClose: () -> Unit,
    guidanceScale: Float,
    strength: Float,
    seed: Long?,
    settingsState: PinnedItems = PinnedItems(),
    aspectRatioList: List<Any>,
    isPremium: Boolean,
    isHighResEnabled: Boolean,
    onHighResToggleClick: (Any) -> Unit,
    hideHighResDisclaimer: () -> Unit,
    premiumFeatures: ImageSizeHelper,
    isLocked: Boolean,
    onFeatureClick: (Any, Any, Any) -> Unit
) {
    // Handle system back press
    BackHandler(onBack = onClickClose)

    // Remembered without a key, so a new negativePrompt or seed sent by the caller after the first
    // composition is ignored; the local seed also shadows the parameter in everything below.
    var negPrompt by remember { mutableStateOf(negativePrompt) }
    var seed by remember { mutableStateOf(seed) }
    // The dispose handler is registered once, so it reads the callback through this holder to
    // reach the newest one rather than the first.
    val currentSeedAndNegUpdate by rememberUpdatedState(seedAndNegUpdate)

    // The delegated state is read when onDispose runs, so the last edits are sent, not the
    // starting values.
    DisposableEffect(Unit) {
        // Hand the edited values back when the sheet leaves the composition
        onDispose { currentSeedAndNegUpdate(negPrompt, seed) }
    }

    LazyColumn(
        modifier =
            Modifier
                .padding(start = 16.dp, top = 13.dp, end = 16.dp, bottom = 28.dp)
                .fillMaxWidth()
                .fillMaxHeight(),
        state = rememberLazyListState(),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each setter writes the local state, which recomposes this column with the edited value.
        advanceSettingsContent(negPrompt, { negPrompt = it }, showHeader, onFeatureClick, onBack, settingsState, premiumFeatures, showCloseButton, isPremium, isHighResEnabled, onSamplerSelect, onHighResToggleClick, hideHighResDisclaimer, isLocked, onFeatureToggle, onScaleChange, guidanceScale, strength, seed, { seed = it }, aspectRatioList, width, height, onAspectRatioSelect)
    }
}

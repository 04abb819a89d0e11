/*
 * Lets the user pick one of the view model's plans and start a purchase with Continue, and reacts
 * to the purchase state the view model holds. PaywallScreen puts a title and a Close button around
 * PaywallContent and calls onClose once the state is PurchaseSuccess and billing also reports
 * premium. PaywallContent is the part that premium gates embed: one selectable row per plan that
 * writes the picked index, a Continue button that hands the plans and the index to the purchase
 * action, and a spinner or an error below it. findActivity supplies the activity that action
 * receives.
 */
package ai.vyro.premium.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.actions.UiActionLambda
import iap.PurchaseFailed
import iap.PurchaseLoading
import iap.PurchaseSuccess

/**
 * The paywall: the premium plans, one picked, and Continue, which buys it through billing. It
 * closes itself once a purchase succeeds; a purchase that billing does not confirm leaves the user
 * where they were, with a message.
 */
@Composable
fun PaywallScreen(
    onClose: () -> Unit,
    viewModel: IAPViewModel = hiltViewModel(),
) {
    val state = viewModel.purchaseState.state.value
    // Keyed on the state, so the check runs again after each purchase answer; a success that
    // billing does not confirm as premium leaves the paywall open.
    LaunchedEffect(state) {
        if (state == PurchaseSuccess && viewModel.isPremium()) onClose()
    }
    Column(Modifier.fillMaxSize().padding(16.dp).testTag("paywall")) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Go Premium", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
            TextButton(onClick = onClose, modifier = Modifier.testTag("paywall_close")) { Text("Close") }
        }
        PaywallContent(viewModel)
    }
}

/** The plans and the Continue button, also shown inside premium gates. */
@Composable
fun PaywallContent(viewModel: IAPViewModel) {
    // Needed only to look up the activity that the purchase action receives.
    val context = LocalContext.current
    val state = viewModel.purchaseState.state.value
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Unlimited generations, all styles and tools, no ads, no watermark.")
        // The whole row is selectable, so a tap anywhere on it writes that plan's index into
        // selectedPlan.
        viewModel.plans.forEachIndexed { index, plan ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .selectable(selected = viewModel.selectedPlan.intValue == index, onClick = { viewModel.selectedPlan.intValue = index })
                    .testTag("plan_${plan.product}"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null so that the row's selectable handles the tap and the radio
                // button only shows the state.
                RadioButton(selected = viewModel.selectedPlan.intValue == index, onClick = null)
                Text("${plan.title}  ${plan.price}", modifier = Modifier.padding(start = 8.dp))
            }
        }
        // Receives the selectedPlan state object itself rather than its current value, plus an
        // activity that may be null. The button stays disabled while a purchase is loading, so
        // Continue cannot start another one until billing answers.
        Button(
            onClick = UiActionLambda(viewModel, context.findActivity(), viewModel.plans, viewModel.selectedPlan, 10),
            enabled = state != PurchaseLoading,
            modifier = Modifier.fillMaxWidth().testTag("paywall_continue"),
        ) { Text("Continue") }
        // A spinner while loading, the failure message in the error colour, and nothing for any
        // other state.
        when (state) {
            PurchaseLoading -> CircularProgressIndicator()
            is PurchaseFailed -> Text(state.message, color = MaterialTheme.colorScheme.error)
            else -> {}
        }
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. It returns null
 * when the chain ends without one, for example at an application context.
 */
internal fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/*
 * Holds what the paywall composables read: a fixed list of two plans, the index of the picked
 * plan, and the purchase state holder, with isPremium asking billing. The list and the index are
 * Compose snapshot state, so a composable that reads them recomposes when they change.
 */
package ai.vyro.premium.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import iap.PurchaseStateHolder
import iap.SubscriptionPlan
import javax.inject.Inject
import premium.PremiumStatus

/** The paywall: the plans offered, the plan picked and the purchase state. */
@HiltViewModel
class IAPViewModel @Inject constructor(
    val billing: PremiumStatus,
) : ViewModel() {

    val purchaseState = PurchaseStateHolder()

    val plans: SnapshotStateList<SubscriptionPlan> = mutableStateListOf(
        SubscriptionPlan(product = "premium_weekly", title = "Weekly", price = "$4.99 / week"),
        SubscriptionPlan(product = "premium_yearly", title = "Yearly", price = "$29.99 / year"),
    )

    /**
     * Index into plans, starting on the first (weekly) plan.
     */
    val selectedPlan: MutableIntState = mutableIntStateOf(0)

    fun isPremium(): Boolean = billing.isPremium()
}

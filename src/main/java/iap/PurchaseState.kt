package iap

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/** Where a paywall purchase stands. */
sealed interface PurchaseState

object PurchaseIdle : PurchaseState

object PurchaseLoading : PurchaseState

object PurchaseSuccess : PurchaseState

data class PurchaseFailed(val message: String) : PurchaseState

/** Holds the paywall's purchase state for the screen to read. */
class PurchaseStateHolder {
    private val mutableState = mutableStateOf<PurchaseState>(PurchaseIdle)
    val state: State<PurchaseState> = mutableState

    fun setState(state: PurchaseState) {
        mutableState.value = state
    }
}

/** A subscription offered on the paywall; [product] is the store product id. */
data class SubscriptionPlan(
    val product: String,
    val title: String,
    val price: String,
)

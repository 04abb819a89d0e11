/*
 * Runs one purchase as a suspend lambda: it waits for billing's answer for the SKU, then records
 * the outcome in the paywall's purchase state. The scope and the completion it is given go unused.
 */
package purchase

import ai.vyro.premium.ui.IAPViewModel
import android.app.Activity
import iap.PurchaseFailed
import iap.PurchaseSuccess
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Buys [sku] through billing and puts the answer into the paywall's purchase state. */
class PurchaseCoroutine(
    private val model: IAPViewModel,
    private val activity: Activity,
    private val sku: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val paid = model.billing.purchase(activity, sku)
        // Any false answer becomes PurchaseFailed, always with this one message.
        model.purchaseState.setState(if (paid) PurchaseSuccess else PurchaseFailed("The purchase was not completed"))
    }
}

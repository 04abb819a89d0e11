// Stand-in for the Play billing service (there is no Play Store here). Nobody is subscribed and
// every purchase answers unpaid. Only a test's own call to setSubscribedForTest changes the
// answer: nothing in the app (start, settings, dates) can.
package billing

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object PlayBillingStandIn {
    private val subscribed = MutableStateFlow(false)

    val subscribedState: StateFlow<Boolean> = subscribed.asStateFlow()

    /** For tests only: makes the stand-in answer subscribed (true) or not (false). */
    fun setSubscribedForTest(value: Boolean) {
        subscribed.value = value
    }

    /** The purchase flow: the stand-in has no store to pay through, so it answers unpaid. */
    suspend fun purchase(activity: Activity, productId: String): Boolean {
        Log.i("PlayBillingStandIn", "purchase of $productId answered unpaid")
        return false
    }
}

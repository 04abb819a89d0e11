package dialogs

import android.app.AlertDialog
import android.content.Context
import com.vyroai.animeart.R

/**
 * Asks the user to rate the app. "Rate now" runs callback (which opens the store page and then
 * carries on with action); "Later", or closing the dialog, carries on with action.
 */
class RateUsDialog(
    context: Context,
    private val action: () -> Unit,
    private val callback: () -> Unit
) : AlertDialog(context) {
    init {
        setTitle(R.string.rate_us_title)
        setMessage(context.getString(R.string.rate_us_message))
        setButton(BUTTON_POSITIVE, context.getString(R.string.rate_us_positive)) { _, _ -> callback() }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.rate_us_negative)) { _, _ -> action() }
        setOnCancelListener { action() }
    }
}

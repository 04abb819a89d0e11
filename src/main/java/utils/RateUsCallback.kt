package utils

import android.content.Context
import links.AppLinks

/** The rate-us dialog's answer: opens the store page to rate the app, then runs [action]. */
class RateUsCallback(private val context: Context, private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        ContextUtils.openLink(context, AppLinks.storeLink)
        action()
    }
}

package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object ContextUtils {
    /** Opens url in the app that handles it (a browser, the store); outside an Activity in a new task. */
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The Activity behind context (utils.findActivity); null when there is none. */
    fun findActivity(context: Context): Activity? = utils.findActivity(context)
}

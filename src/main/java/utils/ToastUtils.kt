package utils

import android.content.Context

/** A short toast, as the share and save actions show it. */
object ToastUtils {
    fun showToast(context: Context, text: String) = ContextUtils.showToast(context, text)
}

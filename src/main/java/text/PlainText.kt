package text

import android.content.Context
import com.google.common.collect.UiText

/** Text given as it is, with no resource behind it. */
data class PlainText(val value: String) : UiText() {
    override fun asString(context: Context): String = value
}

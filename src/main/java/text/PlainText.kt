package text

import android.content.Context
import com.google.common.collect.j1_2

/** Text given as it is, with no resource behind it. */
data class PlainText(val value: String) : j1_2() {
    override fun asString(context: Context): String = value
}

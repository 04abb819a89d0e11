package app.resources

import android.content.Context
import androidx.annotation.StringRes
import com.google.common.collect.UiText

/** Text read from a string resource when it is shown. */
data class StringResource(@StringRes val id: Int) : UiText() {
    override fun asString(context: Context): String = context.getString(id)
}

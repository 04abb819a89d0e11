package callbacks

import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import com.vyroai.animeart.ui.activity.ImagineActivity

/**
 * The drawer reports whether it is open. Kind 1: an open drawer keeps its gestures on (it can be
 * swiped shut) and puts the soft keyboard away; any other kind does nothing.
 */
class ActivityStateCallback(
    private val kind: Int,
    private val gesturesEnabled: MutableState<Boolean>,
    private val activity: ImagineActivity,
) : (Boolean) -> Unit {
    override fun invoke(isOpen: Boolean) {
        if (kind != 1 || !isOpen) return
        gesturesEnabled.value = true
        val focus = activity.currentFocus ?: return
        activity.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}

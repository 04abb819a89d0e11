package callbacks

import androidx.compose.runtime.MutableState
import com.vyroai.animeart.ui.activity.ImagineActivity

/**
 * The drawer reports whether it is open. Kind 1 keeps its gestures on while it is open, so it can
 * be swiped shut; any other kind does nothing.
 */
class ActivityStateCallback(
    private val kind: Int,
    private val gesturesEnabled: MutableState<Boolean>,
    @Suppress("unused") private val activity: ImagineActivity,
) : (Boolean) -> Unit {
    override fun invoke(isOpen: Boolean) {
        if (kind == 1) gesturesEnabled.value = isOpen
    }
}

package viewer

import androidx.compose.runtime.MutableState
import com.ortiz.touchview.OnTouchImageViewListener
import com.ortiz.touchview.TouchImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps [state] telling whether [view] is zoomed, so the viewer's pager stops swiping while an
 * image is zoomed in.
 */
class ZoomTouchListener(
    private val view: TouchImageView,
    private val scope: CoroutineScope,
    private val state: MutableState<Any?>,
) : OnTouchImageViewListener {
    override fun onMove() {
        scope.launch { state.value = view.isZoomed }
    }
}

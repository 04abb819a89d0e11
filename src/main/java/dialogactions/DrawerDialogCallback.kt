package dialogactions

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import settingsmenu.MenuItemType

/**
 * The drawer's menu asks for a dialog: kind 9 closes the drawer, then INFO (ordinal 0) shows the
 * info dialog and EXIT (ordinal 3) the confirm dialog.
 */
class DrawerDialogCallback(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val confirmDialogVisible: MutableState<Boolean>,
    private val infoDialogVisible: MutableState<Boolean>,
    private val kind: Int,
) : (MenuItemType) -> Unit {
    override fun invoke(type: MenuItemType) {
        if (kind == 9) scope.launch { drawerState.close() }
        when (type.ordinal) {
            0 -> infoDialogVisible.value = true
            3 -> confirmDialogVisible.value = true
        }
    }
}

package settingslist

import settingsmenu.MenuItemType

/**
 * One entry of the drawer menu: its [type] and what INFO and EXIT ask for ([onDialogRequest], the
 * drawer's dialog callback).
 */
data class MenuItem(
    val type: MenuItemType,
    val onDialogRequest: (MenuItemType) -> Unit,
) {
    val title: String get() = type.title
}

/** The menu list's item keys: an item's type name. */
object MenuItemKey {
    val instance: (Any?) -> Any? = { item -> (item as MenuItem).type.name }
}

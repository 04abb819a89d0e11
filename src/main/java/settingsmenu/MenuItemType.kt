package settingsmenu

/**
 * The drawer menu's entries, in the order app/dispatch kind 2 handles them by ordinal: INFO and
 * EXIT ask the drawer for its info and confirm dialogs, RATE_US opens the store page, WEBSITE the
 * app's website in a Custom Tab and FEEDBACK an e-mail.
 */
enum class MenuItemType(val title: String) {
    INFO("About"),
    RATE_US("Rate us"),
    WEBSITE("Website"),
    EXIT("Exit"),
    FEEDBACK("Feedback"),
}

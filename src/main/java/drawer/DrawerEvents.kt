package drawer

/** What a screen asks of the drawer through DrawerViewModel. */
sealed class DrawerEvents {
    @Suppress("ClassName")
    object closeDrawer : DrawerEvents()

    /** The menu button: opens the drawer, or closes it when open. */
    @Suppress("ClassName")
    object toggleDrawer : DrawerEvents()
}

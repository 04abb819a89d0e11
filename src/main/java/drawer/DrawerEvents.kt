package drawer

/** What a screen asks of the drawer through DrawerViewModel. */
sealed class DrawerEvents {
    @Suppress("ClassName")
    object closeDrawer : DrawerEvents()
}

package navitems

import androidx.annotation.DrawableRes

/** A navigation entry with its icon. */
class NavItem(val title: String, @DrawableRes val icon: Int)

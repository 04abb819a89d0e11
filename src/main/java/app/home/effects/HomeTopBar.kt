/*
 * Draws the home screen's top bar as a row holding one text button. Its click sends
 * DrawerEvents.toggleDrawer to the activity-scoped DrawerViewModel, and its content is the menu
 * icon from ScreenCallbacks followed by the menu label.
 */
package app.home.effects

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.imagine.result.ScreenCallbacks
import com.vyroai.aiart.drawer.ui.DrawerViewModel
import com.vyroai.animeart.R
import drawer.DrawerEvents
import navitems.NavItem
import utils.findActivity

/** Home's top bar: the menu button (ScreenCallbacks kind 3 draws its icon) opens the drawer. */
@Composable
fun HomeTopBar() {
    // The drawer collects the activity's DrawerViewModel, not one of this route's.
    val drawerViewModel: DrawerViewModel = hiltViewModel(findActivity(LocalContext.current) as ComponentActivity)
    // The NavItem pairs the menu string with ic_menu; the same string is the button's visible
    // label below.
    val menuIcon = ScreenCallbacks(3, NavItem(stringResource(R.string.menu), R.drawable.ic_menu))
    Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(
            onClick = { drawerViewModel.onEvent(DrawerEvents.toggleDrawer) },
            modifier = Modifier.testTag("menu_button"),
        ) {
            // Called as composable content, the icon is placed before the label inside the
            // button's row.
            @Suppress("UNCHECKED_CAST")
            (menuIcon as @Composable () -> Unit)()
            Text(stringResource(R.string.menu), Modifier.padding(start = 8.dp))
        }
    }
}

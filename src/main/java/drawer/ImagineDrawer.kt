package drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.dispatch.LambdaDispatcher
import com.vyroai.aiart.drawer.ui.DrawerViewModel
import com.vyroai.animeart.R
import kotlinx.coroutines.launch
import menu.LinkType
import menu.MenuSelection
import settingsmenu.MenuItemType
import settingslist.MenuItem
import uievents.SwitchedLambda

/** The drawer's destinations: each item opens a graph or a screen of the NavHost by its route. */
private val drawerDestinations = listOf(
    R.string.drawer_text_to_image to "text_to_image_graph_route",
    R.string.drawer_image_remix to "image_remix_graph_route",
    R.string.drawer_in_painting to "in_painting_graph_route",
    R.string.drawer_tools to "tools_graph_route",
    R.string.drawer_prompt_generator to "PromptGenerator",
    R.string.drawer_language to "Language_Settings",
    R.string.drawer_image_settings to "Image Settings",
)

private val linkTitles = listOf(R.string.privacy_policy, R.string.terms_of_use, R.string.website)

/**
 * The app's navigation drawer around [content]; screens open it through DrawerViewModel (the menu
 * button sends toggleDrawer). Items go through [onItemClick] with their route; the one of
 * [selectedItem] (the shell's, from the screen shown) is marked;
 * the menu below them (info, rate us, website, exit, feedback) goes through app/dispatch kinds 3
 * and 2, which open links or ask [onDialogRequest] for the info and confirm dialogs. The header
 * asks for the overlay dialog.
 */
@Composable
fun ImagineDrawer(
    drawerState: DrawerState,
    gesturesEnabled: Boolean,
    onStateChange: (Boolean) -> Unit,
    onOverlayRequest: () -> Unit,
    onItemClick: (String) -> Any?,
    onDialogRequest: (MenuItemType) -> Unit,
    selectedItem: MenuSelection,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val drawerViewModel: DrawerViewModel = hiltViewModel()
    LaunchedEffect(drawerState) {
        snapshotFlow { drawerState.isOpen }.collect { onStateChange(it) }
    }
    LaunchedEffect(drawerViewModel) {
        drawerViewModel.events.collect {
            when (it) {
                DrawerEvents.closeDrawer -> drawerState.close()
                DrawerEvents.toggleDrawer -> SwitchedLambda(10, scope, drawerState)()
            }
        }
    }
    val closeDrawer: () -> Unit = { scope.launch { drawerState.close() } }
    val menu = MenuItemType.entries.map { MenuItem(it, onDialogRequest) }
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = gesturesEnabled,
        drawerContent = {
            ModalDrawerSheet(modifier = Modifier.testTag("drawer")) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onOverlayRequest)
                        .padding(24.dp)
                ) {
                    Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
                }
                drawerDestinations.forEach { (title, route) ->
                    NavigationDrawerItem(
                        label = { Text(stringResource(title)) },
                        selected = route == selectedItem.route,
                        onClick = { onItemClick(route) },
                        modifier = Modifier.padding(horizontal = 12.dp),
                    )
                }
                HorizontalDivider(Modifier.padding(vertical = 8.dp))
                val menuContent = LambdaDispatcher(menu, context, 3, closeDrawer)
                LazyColumn(Modifier.weight(1f)) { menuContent(this) }
                // The privacy policy, terms and website links (app/ui index 2 opens them).
                Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    LinkType.entries.forEach { type ->
                        TextButton(
                            onClick = { app.ui.LambdaDispatcher(2, context, closeDrawer)(type) },
                            modifier = Modifier.testTag("link_${type.name}"),
                        ) { Text(stringResource(linkTitles[type.ordinal])) }
                    }
                }
            }
        },
        content = content,
    )
}

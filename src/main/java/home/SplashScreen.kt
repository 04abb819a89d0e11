package home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.asFlow
import com.renlalio.presentation.text.screens.splash.SplashViewModel
import com.vyroai.animeart.R
import kotlinx.coroutines.flow.first
import theme.appColors

/**
 * The splash screen (route "Splash Screen"). Once remote config has given the start route, it
 * calls onNavigate with the screen to open: onboarding on the first start, otherwise the start
 * route (the text-to-image home unless remote config names another).
 */
@Composable
fun SplashScreen(onNavigate: (String) -> Unit, viewModel: SplashViewModel = hiltViewModel()) {
    LaunchedEffect(viewModel) {
        val startRoute = viewModel.screenState.asFlow().first()
        onNavigate(if (viewModel.startScreen == "On_Boarding_Screen") viewModel.startScreen else startRoute)
    }
    Box(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.appColors.background).testTag("splash_screen"),
        contentAlignment = Alignment.Center,
    ) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium, color = MaterialTheme.appColors.onBackground)
    }
}

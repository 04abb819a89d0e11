package g7

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.theme.AppColors
import app.theme.appColors as imagineColors

/** The app's colours (the same as app.theme's), under the name the onboarding screen imports. */
val MaterialTheme.appColors: AppColors
    @Composable
    @ReadOnlyComposable
    get() = imagineColors

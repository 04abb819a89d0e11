/*
 * Defines the app's light and dark palettes and provides each in two ways: as a Material 3 colour
 * scheme built from the same values, and through a composition local read as
 * MaterialTheme.appColors. ImagineTheme picks both from one flag, so the scheme and the app
 * colours always match.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The app's own colours, next to MaterialTheme's scheme. */
@Immutable
data class AppColors(
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val accent: Color,
)

private val LightAppColors = AppColors(
    background = Color(0xFFF6F5FA),
    onBackground = Color(0xFF1B1A22),
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF1B1A22),
    accent = Color(0xFF7B4DFF),
)

private val DarkAppColors = AppColors(
    background = Color(0xFF121118),
    onBackground = Color(0xFFF1F0F7),
    surface = Color(0xFF1E1D26),
    onSurface = Color(0xFFF1F0F7),
    accent = Color(0xFF9E7BFF),
)

/**
 * The scheme's primary, background and surface roles come from the palette, so a palette change
 * carries into Material components; the other roles keep the library defaults.
 */
private val LightScheme = lightColorScheme(
    primary = LightAppColors.accent,
    onPrimary = Color.White,
    background = LightAppColors.background,
    onBackground = LightAppColors.onBackground,
    surface = LightAppColors.surface,
    onSurface = LightAppColors.onSurface,
)

private val DarkScheme = darkColorScheme(
    primary = DarkAppColors.accent,
    onPrimary = Color.White,
    background = DarkAppColors.background,
    onBackground = DarkAppColors.onBackground,
    surface = DarkAppColors.surface,
    onSurface = DarkAppColors.onSurface,
)

/**
 * Reads outside ImagineTheme get the light palette. A static local recomposes the whole provided
 * subtree when its value changes, which here happens only when darkTheme flips.
 */
val LocalAppColors = staticCompositionLocalOf { LightAppColors }

/** The app's colours inside ImagineTheme. */
val MaterialTheme.appColors: AppColors
    @Composable
    @ReadOnlyComposable
    get() = LocalAppColors.current

/** The page indicator under the edit sheet's images. */
val IndicatorColor = Color(0xFF7B4DFF)

/** The app theme: Material 3 with the app's light or dark colours. */
@Composable
fun ImagineTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // darkTheme defaults to false, so callers that pass nothing get the light colours and the
    // light scheme.
    CompositionLocalProvider(LocalAppColors provides if (darkTheme) DarkAppColors else LightAppColors) {
        MaterialTheme(colorScheme = if (darkTheme) DarkScheme else LightScheme, content = content)
    }
}

package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.AppColors
import app.theme.ImagineTheme
import app.theme.appColors as imagineColors

/** The app's colours (the same as app.theme's), under the name the home screen imports. */
val MaterialTheme.appColors: AppColors
    @Composable
    @ReadOnlyComposable
    get() = imagineColors

/** The app theme with light or dark colours (see app.theme.ImagineTheme). */
@Composable
fun AppTheme(darkTheme: Boolean, content: @Composable () -> Unit) = ImagineTheme(darkTheme, content)

/** Background of a result collection row in the thumbnail strip. */
val CollectionRowBackground = Color(0x337B4DFF)

/** Background of the small remove button on a selected thumbnail. */
val RemoveIconBackground = Color(0xCC1B1A22)

/** Tint laid over a selected thumbnail. */
val SelectionOverlayColor = Color(0x667B4DFF)

/*
 * Wraps Material Text, with SemiBold as the default weight and the current LocalTextStyle as the
 * base style.
 */
package components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** The app's text: a Material Text with the app's weight for headings. */
@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = FontWeight.SemiBold,
) {
    // An unspecified color or fontSize falls back to the style; passing a null fontWeight uses the
    // style's weight instead of SemiBold.
    Text(text = text, modifier = modifier, color = color, fontSize = fontSize, fontWeight = fontWeight, style = LocalTextStyle.current)
}

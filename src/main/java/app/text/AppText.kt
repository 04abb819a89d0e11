package app.text

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** A line of text in the app's style, with the given size. */
@Composable
fun AppText(modifier: Modifier = Modifier, text: String, fontSize: TextUnit) {
    Text(
        text = text,
        modifier = modifier,
        fontSize = fontSize,
        fontWeight = FontWeight.Medium,
        color = LocalContentColor.current,
    )
}

/** The content description of an icon that stands for label. */
fun contentDescriptionOf(label: String): String = "$label icon"

package helpers

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

object ComposeHelpers {
    /** The shape of a style card: modifier clipped to corners of cornerRadius dp. */
    fun styledModifier(cornerRadius: Int, modifier: Modifier): Modifier =
        modifier.clip(RoundedCornerShape(cornerRadius.dp))
}

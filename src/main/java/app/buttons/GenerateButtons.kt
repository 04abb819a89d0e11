package app.buttons

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vyroai.animeart.R

/** The Generate/Update button of a subscriber (no ad before it). */
@Composable
fun AiArtGenerateLong(
    modifier: Modifier = Modifier,
    isGenerateEnabled: Boolean,
    text: String,
    onGenerateClick: () -> Unit,
) {
    Button(
        onClick = onGenerateClick,
        modifier = modifier,
        enabled = isGenerateEnabled,
        shape = RoundedCornerShape(16.dp),
    ) {
        Text(text)
    }
}

/** The Generate/Update button of a free user (a rewarded ad comes first). */
@Composable
fun AiArtGenerateShort(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    text: String,
    onGenerateClick: () -> Unit,
) = AiArtGenerateLong(modifier, enabled, text, onGenerateClick)

/** The "Remove Ads" button under Update: opens the paywall. */
@Composable
fun UpdateAiArtLongBottom(modifier: Modifier = Modifier, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
    ) {
        Text(stringResource(R.string.result_remove_ads))
    }
}

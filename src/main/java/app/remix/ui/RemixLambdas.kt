package app.remix.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vyroai.animeart.R

/** Bodies of the composable singletons in RemixComposables. */
object RemixLambdas {
    /** What the source-image slot of the remix home shows while no image is picked. */
    @JvmField
    val remixContent: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.remix_pick_image), style = MaterialTheme.typography.bodyLarge)
        }
    }
}

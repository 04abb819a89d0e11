package com.vyro.batch_upscale.ui.btachresult

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import gallerymedia.UriImage
import share.ShareTargetsRow
import share.SharedImage

/**
 * Route "BatchSaved?savedImageUri={savedImageUri}": the saved image, share buttons and Done,
 * which leaves the tool.
 */
@Composable
fun BatchSavedScreen(
    savedImageUri: String?,
    onDone: () -> Unit,
) {
    val uri = savedImageUri?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
    Column(
        Modifier.fillMaxSize().padding(16.dp).testTag("batch_saved"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Saved to gallery", style = MaterialTheme.typography.titleLarge)
        UriImage(uri, Modifier.weight(1f).fillMaxWidth(), maxSize = 1024, contentScale = ContentScale.Fit)
        if (uri != null) ShareTargetsRow(SharedImage(uri), caption = "")
        Button(onClick = onDone, modifier = Modifier.fillMaxWidth().testTag("batch_saved_done")) { Text("Done") }
    }
}

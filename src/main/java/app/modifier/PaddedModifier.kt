package app.modifier

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** [modifier] with [padding] dp of padding on every side. */
fun paddedModifier(padding: Float, modifier: Modifier): Modifier = modifier.padding(padding.dp)

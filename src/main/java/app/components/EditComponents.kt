/*
 * Provides the input controls of the edit sheet. OptionalImageEdit stacks the existing image and
 * the in-painting bitmap in one clickable square. PromptLoadingIndicator shows a progress bar only
 * while loading. StyleAndModelSelector, ModeSelector and TagsSelector are all built on the private
 * SelectorCard, which shows a label above a value and runs the callback it is given on a tap. Each
 * selector falls back to a "no style", "no model" or "no mode" string when its value is null.
 */
package app.components

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vyroai.animeart.R
import model.Model
import model.RemixMode
import model.Style
import widgets.BitmapImage

/**
 * The input image of a remix or in-painting result, with its mask laid over it when there is one.
 * A click asks to change the image; the clear button shows only while isEditable.
 */
@Composable
fun OptionalImageEdit(
    inPaintingImageBitmap: Bitmap?,
    existingImageBitmap: Bitmap?,
    onImageClick: () -> Unit,
    onClearClick: () -> Unit,
    isEditable: Boolean,
    imageSize: Int,
) {
    // One content description serves both bitmaps.
    val description = stringResource(R.string.result_image_to_edit)
    // imageSize is taken as dp. Clipping comes before the background, so the fill and the click
    // ripple get the rounded corners.
    Box(
        Modifier
            .size(imageSize.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onImageClick),
    ) {
        // The existing image is drawn first and cropped to fill the square. When both bitmaps are
        // null, only the surfaceVariant background shows.
        if (existingImageBitmap != null) {
            BitmapImage(existingImageBitmap, description, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        if (inPaintingImageBitmap != null) {
            // Drawn on top at half opacity, so the image below stays visible through the mask.
            BitmapImage(inPaintingImageBitmap, description, Modifier.fillMaxSize().alpha(0.5f), contentScale = ContentScale.Crop)
        }
        // This clickable sits inside the box's clickable and takes the tap itself, so pressing the
        // × clears the image instead of asking to change it.
        if (isEditable) {
            Text(
                text = "×",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clickable(onClick = onClearClick)
                    .padding(4.dp),
            )
        }
    }
}

/** A thin progress bar while the prompt is being checked. */
@Composable
fun PromptLoadingIndicator(modifier: Modifier = Modifier, isLoading: Boolean) {
    // Emits nothing while not loading, so the bar takes no space then.
    if (isLoading) LinearProgressIndicator(modifier = modifier)
}

/** The chosen style and model, each opening its picker. */
@Composable
fun StyleAndModelSelector(
    style: Style?,
    model: Model?,
    onShowStyleDialog: () -> Unit,
    onShowModelDialog: () -> Unit,
) {
    // Each card has weight 1f, so style and model split the row equally.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        SelectorCard(
            label = stringResource(R.string.result_select_style),
            value = style?.name ?: stringResource(R.string.result_no_style),
            onClick = onShowStyleDialog,
            modifier = Modifier.weight(1f),
        )
        SelectorCard(
            label = stringResource(R.string.result_select_model),
            value = model?.name ?: stringResource(R.string.result_no_model),
            onClick = onShowModelDialog,
            modifier = Modifier.weight(1f),
        )
    }
}

/** The remix mode of the result, opening the mode picker. */
@Composable
fun ModeSelector(remixMode: RemixMode?, onSelectRemixMode: () -> Unit) {
    SelectorCard(
        label = stringResource(R.string.result_select_mode),
        value = remixMode?.name ?: stringResource(R.string.result_no_mode),
        onClick = onSelectRemixMode,
        modifier = Modifier.fillMaxWidth(),
    )
}

/** The row that leaves the edit sheet for the advanced settings. */
@Composable
fun TagsSelector(onClickClose: () -> Unit) {
    // A tap on this row runs onClickClose.
    SelectorCard(
        label = stringResource(R.string.result_advanced_settings),
        value = "›",
        onClick = onClickClose,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Shared by all three selectors: a small label above the current value, with the whole card
 * clickable.
 */
@Composable
private fun SelectorCard(label: String, value: String, onClick: () -> Unit, modifier: Modifier) {
    OutlinedCard(onClick = onClick, modifier = modifier) {
        Column(Modifier.padding(12.dp)) {
            Text(label, style = MaterialTheme.typography.labelSmall)
            Text(value, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

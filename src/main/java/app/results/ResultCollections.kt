/*
 * Draws a horizontal strip of generated-image thumbnails and reports taps back as ImageKey values.
 * singleResultCollection gives the images to a LazyRow through RowLambda, which emits one
 * singleGeneratedImage per image. Each singleGeneratedImage draws a cover thumbnail and, while the
 * image is downloading, one thumbnail per collection entry, all through singleCrossAbleThumb. The
 * selection travels down as the ImageKey plus a per-item selectedEffect flag, the chosen
 * ThumbStatus decides the tint and the remove icon, and taps travel back up through onSelect and
 * onRemove.
 */
package app.results

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.vyroai.animeart.R
import generation.GeneratedCollection
import generation.GeneratedImage
import modifiers.clickAction
import selection.ImageKey
import status.EnabledStatus
import theme.CollectionRowBackground
import theme.RemoveIconBackground
import theme.SelectionOverlayColor
import widgets.BitmapImage

/**
 * Thumbnail of a generated image with a remove button while it is selected.
 */
@Composable
fun singleCrossAbleThumb(
    modifier: Modifier = Modifier,
    thumbnail: Bitmap,
    enabledStatus: EnabledStatus,
    onSelect: () -> Unit,
    onRemove: () -> Unit,
    removeButton: Boolean,
    cropSize: Int = 68,
) {
    // The outer box is wider and taller than the 62dp image box, so the remove icon in its
    // top-right corner sits outside the rounded clip. A tap anywhere in the outer box calls
    // onSelect.
    Box(
        Modifier
            .height(78.dp)
            .width(70.dp)
            .clickAction(remember(onSelect) { { onSelect() } }),
    ) {
        Box(
            Modifier
                .padding(top = 8.dp)
                .align(Alignment.TopStart)
                .size(62.dp)
                .clip(RoundedCornerShape(12.dp))
        ) {
            // All three selected statuses draw SelectionOverlayColor over the bitmap. Every other
            // status, including DOWNLOADING, shows the bitmap unchanged.
            BitmapImage(
                thumbnail,
                "Style Slider Item",
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                colorFilter = if (
                    enabledStatus == ThumbStatus.SELECTED ||
                    enabledStatus == ThumbStatus.SELECTED_WITH_COLLECTION ||
                    enabledStatus == ThumbStatus.SELECTED_DOWNLOADING
                ) ColorFilter.tint(SelectionOverlayColor, BlendMode.SrcOver)
                else null
            )
        }

        // The remove icon appears only for plain SELECTED, not for SELECTED_WITH_COLLECTION or
        // SELECTED_DOWNLOADING, and only when removeButton is true.
        if (enabledStatus == ThumbStatus.SELECTED && removeButton) {
            Image(
                painter = painterResource(id = R.drawable.cancel_icon_dialog),
                contentDescription = "Selected",
                Modifier
                    .align(Alignment.TopEnd)
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(RemoveIconBackground)
                    .clickable(onClick = remember(onRemove) { { onRemove() } })
                    .padding(6.dp),
                colorFilter = ColorFilter.tint(color = Color.White)
            )
        }
    }
}

/**
 * Cover thumbnail of a generated image, followed by the thumbnails of its collection
 * while [GeneratedImage.downloading] is set.
 */
@Composable
fun singleGeneratedImage(
    generatedImage: GeneratedImage,
    selectedImage: ImageKey,
    selectedEffect: Boolean,
    onSelect: (ImageKey) -> Unit,
    onRemove: (ImageKey) -> Unit,
    removeButton: Boolean
) {
    // With a non-empty collection, the 12dp start and 7dp end padding come before background, so
    // they stay outside the coloured band. The 8dp start padding after background insets the
    // thumbnails inside the band, so reordering these modifiers changes which gaps are coloured.
    Row(
        modifier = if (generatedImage.generatedCollection.isNotEmpty()) {
            Modifier
                .padding(end = 7.dp)
                .height(78.dp)
                .padding(start = 12.dp)
                .background(CollectionRowBackground)
                .padding(start = 8.dp)
        } else {
            Modifier
                .height(78.dp)
                .padding(start = 12.dp)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        val collection = generatedImage.generatedCollection
        // The cover reports a default ImageKey(), which RowLambda then tags with the row's
        // collection index. The status is the first matching branch of the ladder below, so branch
        // order matters. For example, selectedEffect true with subIndex 2 skips the first three
        // branches and gives DOWNLOADING while downloading, otherwise NORMAL, because
        // HAS_COLLECTION needs selectedEffect false. With subIndex -1 and downloading set, it
        // gives SELECTED_DOWNLOADING.
        singleCrossAbleThumb(
            thumbnail = generatedImage.cover,
            enabledStatus =
            if (selectedEffect && generatedImage.downloading && selectedImage.subIndex == -1) ThumbStatus.SELECTED_DOWNLOADING
            else if (selectedEffect && collection.isNotEmpty() && selectedImage.subIndex == -1) ThumbStatus.SELECTED_WITH_COLLECTION
            else if (selectedEffect && selectedImage.subIndex == -1) ThumbStatus.SELECTED
            else if (generatedImage.downloading) ThumbStatus.DOWNLOADING
            else if (selectedEffect.not() && collection.isNotEmpty()) ThumbStatus.HAS_COLLECTION
            else ThumbStatus.NORMAL,
            onSelect = remember(onSelect) {
                { onSelect(ImageKey()) }
            },
            onRemove = remember(onRemove, selectedImage) {
                // Keying remember on onRemove and selectedImage keeps the same action object
                // across recompositions until either changes. The cover passes 0 here and each sub
                // thumbnail passes 1.
                SelectedImageAction(onRemove, selectedImage, 0)
            },
            removeButton = removeButton

        )
        // Sub thumbnails exist only while downloading is true. Each one is SELECTED only when
        // selectedEffect holds and subIndex equals its position, so at most one is highlighted.
        if (generatedImage.downloading) {
            collection.forEachIndexed { index, value ->
                singleCrossAbleThumb(
                    thumbnail = value.cover,
                    enabledStatus =
                    if (selectedImage.subIndex == index && selectedEffect) {
                        ThumbStatus.SELECTED
                    } else {
                        ThumbStatus.NORMAL
                    },
                    onSelect = remember(selectedImage, index, selectedEffect, onSelect) {
                        SubImageSelectAction(selectedImage, index, selectedEffect, onSelect)
                    },
                    onRemove = remember(onRemove, selectedImage) {
                        SelectedImageAction(onRemove, selectedImage, 1)
                    },
                    removeButton = removeButton)
            }
        }
    }
}

/**
 * Horizontal list of generated images.
 */
@Composable
fun singleResultCollection(
    modifier: Modifier = Modifier,
    collection: GeneratedCollection,
    selectedImage: ImageKey,
    onSelect: (ImageKey) -> Unit = {},
    onRemove: (ImageKey) -> Unit = {},
    removeButton: Boolean = true,
) {
    // wrapContentWidth with the centred LazyRow keeps a short list centred in the space that
    // modifier gives.
    Box(modifier.wrapContentWidth()) {
        LazyRow(
            modifier = Modifier
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            content = RowLambda(
                collection,
                selectedImage,
                onSelect,
                onRemove,
                removeButton
            ),
        )
    }
}

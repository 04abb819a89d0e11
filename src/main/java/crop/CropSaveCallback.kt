package crop

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.yalantis.ucrop.callback.BitmapCropCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Ends a crop: clears the saving flag and hands the cropped file's path to [onCropped] on the
 * caller's scope.
 */
class CropSaveCallback(
    private val scope: CoroutineScope,
    private val onCropped: Function1<*, *>,
    private val saving: MutableState<Boolean>,
) : BitmapCropCallback {

    @Suppress("UNCHECKED_CAST")
    override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
        scope.launch {
            saving.value = false
            (onCropped as (String) -> Unit).invoke(resultUri.path ?: resultUri.toString())
        }
    }

    override fun onCropFailure(t: Throwable) {
        Timber.tag("CropImageView").e(t, "crop failed")
        scope.launch { saving.value = false }
    }
}

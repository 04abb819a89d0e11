package app.saved

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.garrinix.presentation.common.screens.saved.SavedViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import utils.ToastUtils

/**
 * A click on share button [index] of a Saved screen ([comingFrom] names it): logs
 * "SS_Share_<label>", then shares the saved image to the button's app, or through the chooser.
 * Nothing is shared while no image is saved yet.
 */
class SavedItemClickLambda(
    private val index: Int,
    private val viewModel: SavedViewModel,
    private val item: SavedItem,
    private val context: Context,
    private val sharedViewModel: SingleSharedViewModel,
    private val comingFrom: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.logEvent(SavedScreenEvent("SS_Share_${item.label}"))
        val uri = viewModel.imageUri.value ?: return
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val intent = if (item.packageName != null) {
            send.setPackage(item.packageName)
        } else {
            Intent.createChooser(send, "Share via")
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast(context, "Application for ${item.label} not found")
        }
    }
}

package app.saved

import androidx.annotation.DrawableRes
import com.vyroai.animeart.R

/**
 * One share button of a Saved screen: its icon, its label and the app it shares to (null: any app,
 * through the system chooser).
 */
data class SavedItem(
    @DrawableRes val iconRes: Int,
    val label: String,
    val packageName: String?,
) {
    companion object {
        /** The Saved screens' share buttons. */
        val shareItems = listOf(
            SavedItem(R.drawable.ic_share_instagram, "Instagram", "com.instagram.android"),
            SavedItem(R.drawable.ic_share_facebook, "Facebook", "com.facebook.katana"),
            SavedItem(R.drawable.ic_share_whatsapp, "WhatsApp", "com.whatsapp"),
            SavedItem(R.drawable.ic_share_more, "More", null),
        )
    }
}

/** An analytics event of a Saved screen, e.g. "Watermark_IAP". */
data class SavedScreenEvent(val name: String)

package share

import android.net.Uri

/** Apps an image can be shared to; the display name is what toString gives. */
enum class SharePlatform(private val displayName: String) {
    INSTAGRAM("Instagram"),
    FACEBOOK("Facebook"),
    WHATSAPP("WhatsApp"),
    SNAPCHAT("Snapchat"),
    MORE("More"),
    TWITTER("Twitter"),
    PINTEREST("Pinterest");

    override fun toString(): String = displayName
}

/** A share button: the app it shares to. */
data class ShareTarget(val platform: SharePlatform)

/** The image being shared. */
data class SharedImage(val uri: Uri)

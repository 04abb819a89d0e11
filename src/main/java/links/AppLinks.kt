package links

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The links the drawer menu and the settings open. The web addresses are placeholders of the
 * app's own domain; the store link is the app's store page by its application id.
 */
object AppLinks {
    /** The app's store page, for "Rate us". */
    const val storeLink = "https://play.google.com/store/apps/details?id=com.vyroai.animeart"

    /** The app's website, opened in a Custom Tab. */
    const val webUrl = "https://imagine.example.com"

    /** Where "Feedback" e-mails go. */
    const val feedbackEmail = "feedback@imagine.example.com"

    /** The settings links (menu.LinkType ordinals 0, 1, 2): privacy policy, terms of use, website. */
    val privacyPolicyUrl: MutableState<String> = mutableStateOf("$webUrl/privacy-policy")
    val termsOfUseUrl: MutableState<String> = mutableStateOf("$webUrl/terms-of-use")
    val websiteUrl: MutableState<String> = mutableStateOf(webUrl)
}

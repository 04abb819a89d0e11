package app.photolab

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/** How the arguments of the photo lab and tools routes are typed. */
object PhotoLabArgs {
    /** "PhotoLabGallery/{screen}/{comingFrom}": the gallery's title, e.g. "photo lab gallery". */
    val galleryScreen: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

    /** The route a picked image goes back to, e.g. "Image_Remix_Home". */
    val galleryComingFrom: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

    /** The path of the image to crop (URL-encoded in the route). */
    val cropImagePath: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

    val cropComingFrom: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

    val maskingImagePath: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

    val maskingComingFrom: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

    /** An earlier mask to start from; none on a first visit. */
    val maskingMaskPath: NavArgumentBuilder.() -> Unit = {
        type = NavType.StringType
        nullable = true
        defaultValue = null
    }

    /** The images picked in the batch gallery, as the batch gallery encodes them. */
    val batchSelectedImages: NavArgumentBuilder.() -> Unit = {
        type = NavType.StringType
        nullable = true
        defaultValue = null
    }

    val batchSavedImageUri: NavArgumentBuilder.() -> Unit = {
        type = NavType.StringType
        nullable = true
        defaultValue = null
    }
}

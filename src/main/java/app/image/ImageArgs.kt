package app.image

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/** How the arguments of the image graphs' routes (text to image, remix, in-painting) are typed. */
object ImageArgs {
    /** "Results" has no {styleIndex} placeholder, so the argument always takes its default. */
    val textToImageStyleIndex: NavArgumentBuilder.() -> Unit = {
        type = NavType.IntType
        defaultValue = -1
    }

    /** "Saved/{alreadySaved}": the saved image's id, as the results screen navigates there. */
    val textToImageAlreadySaved: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

    /** "SelectStyle?comingFrom=…": the route that opened the style picker. */
    val textToImageComingFrom: NavArgumentBuilder.() -> Unit = {
        type = NavType.StringType
        defaultValue = ""
    }

    val remixAlreadySaved: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

    val remixStyleComingFrom: NavArgumentBuilder.() -> Unit = {
        type = NavType.StringType
        defaultValue = ""
    }

    /** "Image_Remix_SelectMode?comingFrom=…": "Results" when opened from the remix results. */
    val remixModeComingFrom: NavArgumentBuilder.() -> Unit = {
        type = NavType.StringType
        defaultValue = ""
    }

    val inPaintingStyleIndex: NavArgumentBuilder.() -> Unit = {
        type = NavType.IntType
        defaultValue = -1
    }

    val inPaintingAlreadySaved: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }

    val inPaintingComingFrom: NavArgumentBuilder.() -> Unit = {
        type = NavType.StringType
        defaultValue = ""
    }
}

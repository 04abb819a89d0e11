package screens

/** The home screen as a destination of the shared view model (back from a cancelled run). */
object MainScreen {
    const val route: String = "Text_to_Image_Home"
}

/** The kind of generation a model list belongs to. */
sealed interface GenerationType

/** Text to image. */
object TextToImageType : GenerationType

/** Image remix. */
object ImageRemixType : GenerationType

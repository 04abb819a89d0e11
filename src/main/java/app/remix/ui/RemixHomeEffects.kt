package app.remix.ui

/*
 * One-off effects ImageRemixHomeViewModel emits on eventFlow; remixHomeInitCoroutine collects
 * them and turns each into navigation or a shared view model reset.
 */

/** Go to "Image_Remix_Results", where the remix is generated. */
object OpenResults

/** Go to the mode picker with the selected mode. */
object OpenSelectMode

/** Go to the photo lab gallery to pick the source image. */
object OpenGallery

/** Cancel the running remix and clear its progress, images and tool state. */
object ResetGeneration

/** Forget the chosen category, model and source image. */
object ClearSelection

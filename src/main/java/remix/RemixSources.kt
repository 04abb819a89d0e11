package remix

/** Where the result screen's remix sheet takes its source image from. */
enum class RemixSource { EDITOR, GALLERY }

/** The remix sources app/dispatch kind 12 compares against. */
object RemixSources {
    /** The image open in the editor. */
    val editor: RemixSource = RemixSource.EDITOR

    /** An image picked from the device gallery. */
    val gallery: RemixSource = RemixSource.GALLERY
}

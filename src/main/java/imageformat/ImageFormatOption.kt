package imageformat

/** The file formats an image can be saved in; extension is what "Save Image Type" stores. */
typealias ImageFormat = export.ExportFormat

/**
 * One row of the image settings' format list.
 *
 * @property name the row's title, also the analytics event logged when it is picked
 * @property isPremium only premium users may pick it
 * @property isSelected the format images are saved in now
 */
data class ImageFormatOption(
    val format: ImageFormat,
    val name: String,
    val isPremium: Boolean,
    val isSelected: Boolean = false,
) {
    companion object {
        /** The option marked selected or not. */
        @JvmStatic
        fun withSelection(item: ImageFormatOption, isSelected: Boolean): ImageFormatOption =
            item.copy(isSelected = isSelected)

        /** Every format, with the one whose extension is [selectedExtension] selected. */
        fun all(selectedExtension: String): List<ImageFormatOption> = listOf(
            ImageFormatOption(ImageFormat.JPEG, "JPG", isPremium = false),
            ImageFormatOption(ImageFormat.PNG, "PNG", isPremium = true),
            ImageFormatOption(ImageFormat.WEBP, "WEBP", isPremium = true),
        ).map { withSelection(it, it.format.extension == selectedExtension) }
    }
}

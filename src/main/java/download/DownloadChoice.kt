package download

/** What a save from the results covers; isPremium when only subscribers may choose it. */
sealed class DownloadChoice(val isPremium: Boolean)

/** The selected image. */
object DownloadImage : DownloadChoice(false)

/** Every image of the selected collection. */
object DownloadCollection : DownloadChoice(false)

/** Every result. */
object DownloadAll : DownloadChoice(true)

package sharedmodel

/**
 * The gallery folder a save goes to. [resetFolderPreference] clears the "Gallery Folder"
 * preference before saving.
 */
data class GalleryFolder(
    val folderName: String,
    val resetFolderPreference: Boolean,
    val saveMode: Int,
)

package folders

/**
 * A folder of images: a device folder (MediaStore bucket) in the photo lab gallery, or a folder
 * the user made for saving results ([isCustom]).
 *
 * @property id the MediaStore bucket id, or the saving folder's id
 * @property coverUri the newest image of the folder, shown as its cover
 * @property count how many images it holds
 */
data class GalleryFolder(
    val id: Long,
    val name: String,
    val isCustom: Boolean = false,
    val coverUri: String = "",
    val count: Int = 0,
)

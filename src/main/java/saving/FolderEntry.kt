package saving

import model.GeneratedImage

/** Images queued to be saved together into one gallery folder. */
data class FolderEntry(
    val images: List<GeneratedImage>,
    val id: Long?,
)

package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import saving.FolderEntry

// Queues the images of the selected collection under the selected folder id and creates the folder.
internal suspend fun addFolderJob(viewModel: SingleSharedViewModel, folderName: String) {
    // toList() snapshots the images, so later changes are not queued. selectedIndex must address
    // an existing collection.
    viewModel.imageSaver.folders.add(
        FolderEntry(
            images = viewModel.selectedImages[viewModel.generationFlow.value.selectedIndex].images.toList(),
            id = viewModel.generationFlow.value.selectedFolderId
        )
    )
    viewModel.imageSaver.createFolder(folderName)
}

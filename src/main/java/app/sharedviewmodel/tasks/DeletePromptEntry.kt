/*
 * Turns a prompt history entry into an ImageEntity from its prompt, negative prompt, date and
 * time, then hands it to the DAO's deletion-or-update adapter inside a database transaction.
 */
package app.sharedviewmodel.tasks

import app.belledor.PromptHistoryModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import entity.ImageEntity

fun deletePromptEntry(viewModel: SingleSharedViewModel, entry: PromptHistoryModel) {
    val dao = viewModel.userSession.database.imageDao()
    val entity = ImageEntity(
        entry.prompt,
        entry.negativePrompt,
        entry.localDate,
        entry.localTime
    )
    dao.database.assertNotSuspendingTransaction()
    dao.database.beginTransaction()
    try {
        dao.deletionOrUpdateAdapter.handle(entity)
        // Without this mark, endTransaction rolls the change back. The finally block closes the
        // transaction even if handle throws.
        dao.database.setTransactionSuccessful()
    } finally {
        dao.database.endTransaction()
    }
}

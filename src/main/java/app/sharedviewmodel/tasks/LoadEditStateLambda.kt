/*
 * Copies a stored edit snapshot into the generation state and then logs. The snapshot's prompt and
 * seed are applied only when the subscription listener reports enabled; otherwise prompt becomes
 * an empty string and seed becomes 0.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import logging.Forest
import logging.LogTree

internal class LoadEditStateLambda(
    private val viewModel: SingleSharedViewModel,
) {
    suspend operator fun invoke() {
        val snapshot = viewModel.editSnapshotStore()
        // With no snapshot the state is left untouched, but the logging below still runs.
        if (snapshot != null) {
            // Compare-and-set retry loop: if another writer changes the state between the read and
            // the write, the copy is rebuilt from the newer value so that its other fields are
            // kept.
            while (true) {
                val current = viewModel.generationState.value
                val nextState = current.copy(
                    title = snapshot.title,
                    styleId = snapshot.styleId,
                    prompt = if (viewModel.subscriptionListener.isEnabled()) snapshot.prompt else "",
                    scale = snapshot.strength,
                    guidance = snapshot.guidance,
                    seed = if (viewModel.subscriptionListener.isEnabled()) snapshot.seed ?: 0 else 0,
                    duration = snapshot.duration
                )
                if (viewModel.generationState.compareAndSet(
                        current,
                        nextState
                    )
                ) break
            }
        }
        Forest.e("robin")
        snapshot.toString()
        LogTree.log()
    }
}

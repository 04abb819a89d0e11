/*
 * Maps a format string to an OutputFormat and stores it in the generation state through a
 * compare-and-set retry loop. Matching is exact and case-sensitive.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import image.FileFormat as OutputFormat

internal class UpdateOutputFormatLambda(
    private val viewModel: SingleSharedViewModel,
) {

    suspend operator fun invoke(format: String) {
        // Any other string, such as "jpg" or "PNG", matches no branch and leaves the state
        // unchanged.
        when (format) {
            "png" -> {
                // Each branch retries until compareAndSet succeeds against the snapshot it read,
                // so concurrent edits to other fields are kept. The branches differ only in the
                // outputFormat they set.
                while (true) {
                    val current = viewModel.generationState.value
                    if (viewModel.generationState.compareAndSet(
                            current,
                            current.copy(outputFormat = OutputFormat.PNG),
                        )
                    ) break
                }
            }

            "jpeg" -> {
                while (true) {
                    val current = viewModel.generationState.value
                    if (viewModel.generationState.compareAndSet(
                            current,
                            current.copy(outputFormat = OutputFormat.JPEG),
                        )
                    ) break
                }
            }

            "webp" -> {
                while (true) {
                    val current = viewModel.generationState.value
                    if (viewModel.generationState.compareAndSet(
                            current,
                            current.copy(outputFormat = OutputFormat.WEBP),
                        )
                    ) break
                }
            }
        }
    }
}

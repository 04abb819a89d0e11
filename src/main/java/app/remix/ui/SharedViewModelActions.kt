/*
 * Maps an index to a no-argument action on the shared view model and wraps it in a callable class.
 * The index is matched once, when the action is built. Each call of the action then reads the
 * current shared state and changes it. The actions cover the privacy dialog, preferences, prompt
 * suggestions, tag visibility and selection, gallery reloads, the selected image, loading and the
 * gallery dialogs.
 */
package app.remix.ui

import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewModelScope
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.vyroai.animeart.R
import kotlin.random.Random
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.updatePreferences
import selection.currentSelection
import selection.selectedImage

private fun sharedViewModelActions(
    singleSharedViewModel: SingleSharedViewModel,
    idx: Int,
) = when (idx) {
    // Indexes 0 and 17 share one branch, and the inner when repeats the same two steps for each.
    // First AppPrivacyPolicy is stored as true, then the privacy dialog is hidden with tracking
    // on.
    0, 17 -> {
        {
            when (idx) {
                0 -> {
                    com.bumptech.glide.PreferenceWriter.put("AppPrivacyPolicy", true, singleSharedViewModel.preferences.store)
                    singleSharedViewModel.privacyState.value =
                        singleSharedViewModel.currentPrivacyState().copy(
                            isPrivacyDialogVisible = false,
                            tracking = true,
                        )
                }

                17 -> {
                    com.bumptech.glide.PreferenceWriter.put("AppPrivacyPolicy", true, singleSharedViewModel.preferences.store)
                    singleSharedViewModel.privacyState.value =
                        singleSharedViewModel.currentPrivacyState().copy(
                            isPrivacyDialogVisible = false,
                            tracking = true,
                        )
                }
            }
        }
    }

    // Index 1, like the else branch for unknown indexes, only hides the dialog. Tracking and the
    // stored flag stay as they are.
    1 -> {
        {
            singleSharedViewModel.privacyState.value =
                singleSharedViewModel.currentPrivacyState().copy(
                    isPrivacyDialogVisible = false,
                )
        }
    }

    2 -> {
        {
            updatePreferences(singleSharedViewModel.preferences)
        }
    }

    3 -> {
        {
            val suggestions =
                singleSharedViewModel.generationFlow.value
                    .promptSuggestions.items
            // Picks one suggestion at random. While the list is empty (not loaded, or failed to
            // load) nothing happens.
            if (suggestions.isNotEmpty()) singleSharedViewModel.submitPrompt(suggestions[Random.nextInt(suggestions.size)].text)
        }
    }

    4 -> {
        { singleSharedViewModel.setTagsVisible(true) }
    }

    5 -> {
        {
            singleSharedViewModel.clearSelectedTags()
        }
    }

    6 -> {
        {
            singleSharedViewModel.clearSelectedTags()
        }
    }

    7 -> {
        { singleSharedViewModel.setTagsVisible(false) }
    }

    8 -> {
        { singleSharedViewModel.reloadGallery() }
    }

    9 -> {
        {
            // The selection is read before the launch, so processSelection works on the position
            // as of this call even if the selection changes meanwhile. reloadGallery is not made
            // to wait for the launched work and may run first.
            val position = singleSharedViewModel.currentSelection()
            singleSharedViewModel.viewModelScope.launch {
                singleSharedViewModel.processSelection(position)
            }
            singleSharedViewModel.reloadGallery()
        }
    }

    10 -> {
        { singleSharedViewModel.reloadGallery() }
    }

    11 -> {
        { updatePreferences(singleSharedViewModel.preferences) }
    }

    // This throws if selectedImages has no entry for selectedModelKey (the !! below), or if
    // selectedPage is outside its items. The copy keeps the image's other fields and only swaps in
    // the placeholder bitmap and the inappropriate flag. onInappropriateImage is launched after
    // the list is updated.
    12 -> {
        {
            val position = singleSharedViewModel.currentSelection()
            val context = singleSharedViewModel.context
            val bitmap =
                context.resources
                    .getDrawable(R.drawable.in_appropriate_image, context.theme)
                    .toBitmap()
            // Replace the selected image with the placeholder for inappropriate content.
            singleSharedViewModel.selectedImages[position.selectedModelKey]!!.items.set(
                position.selectedPage,
                singleSharedViewModel.selectedImage(
                    position,
                ).copy(
                    updatedBitmap = bitmap,
                    isInappropriateBitmap = true,
                ),
            )
            singleSharedViewModel.viewModelScope.launch {
                singleSharedViewModel.onInappropriateImage()
            }
        }
    }

    13 -> {
        {
            singleSharedViewModel.setLoading(false)
        }
    }

    14 -> {
        {
            // update applies the copy as one step on galleryFolderState, clearing the search and
            // closing the three dialogs together.
            singleSharedViewModel.galleryFolderState.update {
                it.copy(
                    searchQuery = "",
                    isShuffleDialogVisible = false,
                    isVideoShuffleDialogVisible = false,
                    isDeleteDialogVisible = false,
                )
            }
        }
    }

    15 -> {
        {
            singleSharedViewModel.clearSelectedTags()
        }
    }

    16 -> {
        {
            singleSharedViewModel.resetUiState()
        }
    }

    else -> {
        {
            singleSharedViewModel.privacyState.value =
                singleSharedViewModel.currentPrivacyState().copy(isPrivacyDialogVisible = false)
        }
    }
}

/** The action of index idx as a click lambda, the form the result screens and ad flows pass on. */
class SharedViewModelActions(singleSharedViewModel: SingleSharedViewModel, idx: Int) : () -> Unit {
    /**
     * The index is resolved once, at construction. Each invoke runs the same action again and
     * repeats its side effects.
     */
    private val action = sharedViewModelActions(singleSharedViewModel, idx)

    override fun invoke() {
        action()
    }
}

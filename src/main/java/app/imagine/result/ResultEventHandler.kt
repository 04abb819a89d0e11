/*
 * Maps result-screen click events onto navigation routes, shared view model mutations and
 * coroutines launched in the shared view model's scope. Routes are built as strings and handed to
 * navigate. For Save and FullScreenPreview, the route prefix is chosen by screenMode. Generation
 * and enhancement jobs are stored in generationJob. Events that match no ResultClickEvent case
 * fall through to the final branch and are ignored.
 */
package app.imagine.result

import androidx.lifecycle.viewModelScope
import app.gallery.GalleryPaths
import app.gallery.seedRange
import app.imagine.model.ImageKey
import app.navigation.NavigationRoute
import app.sharedviewmodel.extensions.currentImageKey
import event.ResultEvent
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.random.Random
import kotlin.random.nextInt

internal class ResultEventHandler(
        val sharedViewModel: SingleSharedViewModel,
        val screenMode: ScreenMode,
        val viewModel: ResultViewModel,
        val navigate:(NavigationRoute)->Unit,
        val done:() -> Unit
) : suspend (ResultEvent) -> Unit {
    override suspend fun invoke(event: ResultEvent) {
        when (event) {
            is ResultClickEvent.OpenRemixMode -> {
                // The mode in imageResultState is used as an index into remixModes. A null state,
                // or a mode outside that list's range, throws.
                navigate(NavigationRoute("Image_Remix_SelectMode?" +
                        "comingFrom=Results" +
                        "&selectedMode=${sharedViewModel.generationFlow.value.remixModes[viewModel.imageResultState.value!!.mode].name}"))
            }
            is ResultClickEvent.Done -> done()
            is ResultClickEvent.RemoveImage -> {
                // In the key, index picks the collection in selectedImages, item picks the entry
                // within it, and subIndex picks a variation of that entry.
                val key = sharedViewModel.currentImageKey()
                val imageIndex = key.index
                val selectedImages = sharedViewModel.selectedImages
                val subIndex = key.subIndex
                val itemIndex = key.item
                // subIndex == -1 means a whole item is removed, otherwise a single variation of it
                if (subIndex == -1){
                    // Removing a collection's only item removes the whole collection. Selection
                    // then moves to the first image of the previous collection. For example,
                    // removing collection 2 selects ImageKey(1, 0). When collection 0 is removed,
                    // selection goes to ImageKey(0, 0).
                    if (selectedImages[imageIndex].items.size == 1){
                        selectedImages.removeAt(imageIndex)
                        val newKey = if (imageIndex == 0) ImageKey(0, 0)
                            else ImageKey(collection = imageIndex - 1, image = 0)
                        sharedViewModel.viewModelScope.launch {
                            sharedViewModel.emitResult(newKey)
                        }
                    }else {
                        // Selection moves to the previous item: removing item 3 selects
                        // ImageKey(imageIndex, 2). Removing item 0 keeps index 0, which now holds
                        // the following item, and also launches updateSize with the old key.
                        selectedImages[imageIndex].items.removeAt(itemIndex)
                        val newKey: ImageKey
                        if (itemIndex == 0) {
                            newKey = ImageKey(imageIndex, 0)
                            sharedViewModel.viewModelScope.launch {
                                sharedViewModel.updateSize(key)
                            }
                        } else {
                            newKey = ImageKey(imageIndex, itemIndex - 1)
                        }
                        sharedViewModel.viewModelScope.launch {
                            sharedViewModel.emitEvent(newKey)
                        }
                    }
                }else{
                    // Selection steps back one variation. Removing subIndex 2 selects 1, and
                    // removing subIndex 0 gives -1, which is the item itself. When no variations
                    // remain, removeVariations runs and the key also falls back to subIndex -1.
                    selectedImages[imageIndex].items[itemIndex].variations.removeAt(subIndex)
                    val newKey = if (selectedImages[imageIndex].items[itemIndex].variations.size == 0) {
                        sharedViewModel.removeVariations(key)
                        key.copy(subIndex = -1)
                    } else key.copy(subIndex = subIndex - 1)
                    sharedViewModel.viewModelScope.launch {
                        sharedViewModel.emitNavigation(newKey)
                    }
                }
            }
            is ResultClickEvent.PhotoLabGallery -> {
                 navigate(NavigationRoute("PhotoLabGallery/photo lab gallery/Image_Remix_Results"))
            }
            is ResultClickEvent.ResetState -> {
                sharedViewModel.viewModelScope.launch {
                    sharedViewModel.resetState()
                }
            }
            is ResultClickEvent.GenerateMoreReward -> {
                // The ad placement is set before runGeneration starts. A fresh seed is drawn from
                // seedRange so that the rerun differs. The current collection index is passed on.
                sharedViewModel.adPlacement = "placement_generate_more_reward"
                sharedViewModel.nextSeed = Random.nextInt(seedRange)
                val key = sharedViewModel.currentImageKey()
                sharedViewModel.runGeneration(
                    screenMode,
                    false,
                   key.index,
                    event.withAd
                )
            }
            is ResultClickEvent.Generate -> {
                // The key is captured before the launch, so the variation targets the image that
                // was current at click time.
                val key = sharedViewModel.currentImageKey()
                // The job is kept in generationJob, and generateVariation runs on Dispatchers.IO.
                sharedViewModel.generationJob = sharedViewModel.viewModelScope.launch(Dispatchers.IO) {
                    sharedViewModel.generateVariation(key)
                }
            }
            is ResultClickEvent.EnhanceReward -> {
                sharedViewModel.adPlacement = "placement_enhance_reward"
                // Both branches launch enhanceImage for the current key and keep the job. Only
                // unsubscribed users with withAd set also get showAd(false), which is called right
                // after the launch without waiting for the enhancement.
                if (!viewModel.subscriptionListener.isSubscribed() && event.withAd) {
                    val key = sharedViewModel.currentImageKey()
                    sharedViewModel.generationJob = sharedViewModel.viewModelScope.launch {
                        sharedViewModel.enhanceImage(key)
                    }
                    sharedViewModel.showAd(false)
                } else {
                    val key = sharedViewModel.currentImageKey()
                    sharedViewModel.generationJob = sharedViewModel.viewModelScope.launch {
                        sharedViewModel.enhanceImage(key)
                    }
                }
            }
            is ResultClickEvent.RegenerateReward -> {
                // Unlike GenerateMoreReward, this path leaves nextSeed untouched and passes no
                // collection index.
                sharedViewModel.adPlacement = "placement_regenerate_after_edit_reward"
                sharedViewModel.runGeneration(
                    screenMode,
                    true,
                    showAd = event.withAd
                )
            }
            is ResultClickEvent.Save -> {
                // Screen modes other than these three ignore Save.
                when (screenMode) {
                    is ScreenMode.Result -> navigate(NavigationRoute("Saved/${event.imageId}"))
                    is ScreenMode.Remix -> navigate(NavigationRoute("Image_Remix_Saved/${event.imageId}"))
                    is ScreenMode.InPainting -> navigate(NavigationRoute("In_Painting_Saved/${event.imageId}"))
                    else -> {}
                }
            }
            is ResultClickEvent.SelectImageIndex -> sharedViewModel.selectIndex(event.index)
            is ResultClickEvent.SelectScale -> {
                // SelectScale is launched as a coroutine, while SelectImageIndex and SelectImage
                // below are called directly.
                sharedViewModel.viewModelScope.launch {
                    sharedViewModel.selectScale(event.index)
                }
            }
            is ResultClickEvent.SelectImage -> {
                sharedViewModel.selectImage(event.key)
            }
            is ResultClickEvent.FullScreenPreview -> {
                when (screenMode) {
                    is ScreenMode.Result -> {
                        // The route carries the collection index and the item index but not
                        // subIndex, so a selected variation is not part of the preview path.
                        navigate(NavigationRoute("Full_Screen_Image_Preview/${sharedViewModel.currentImageKey().index}/${sharedViewModel.currentImageKey().item}"))
                    }
                    is ScreenMode.Remix -> {
                        navigate(NavigationRoute("Image_Remix_Full_Screen_Image_Preview/${sharedViewModel.currentImageKey().index}/${sharedViewModel.currentImageKey().item}"))
                    }
                    is ScreenMode.InPainting -> {
                        navigate(NavigationRoute("In_Painting_Full_Screen_Image_Preview/${sharedViewModel.currentImageKey().index}/${sharedViewModel.currentImageKey().item}"))
                    }

                    else -> {}
                }
            }

            is ResultClickEvent.ResetError -> {
                sharedViewModel.viewModelScope.launch {
                    sharedViewModel.resetError()
                }
            }

            is ResultClickEvent.ClearState -> {
                sharedViewModel.viewModelScope.launch {
                    sharedViewModel.clearEditedState()
                }
            }
            is ResultClickEvent.InPaintingResults -> {
                // Both imageName and maskPath must be non-null here or the !! throws. They are
                // encoded before being put into the path and the query.
                val encodedImageName = GalleryPaths.encode(viewModel.imageResultState.value!!.imageName!!)
                val encodedTextMaskPath = GalleryPaths.encode(viewModel.imageResultState.value!!.maskPath!!)
                navigate(NavigationRoute("PhotoLabMasking/${encodedImageName}/In_Painting_Results?maskPath=$encodedTextMaskPath"))
            }

            else -> Unit
        }
    }
}

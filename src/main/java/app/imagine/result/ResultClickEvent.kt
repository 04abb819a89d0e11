package app.imagine.result

import event.ResultActionEvent
import selection.ImageKey

/** The result screen's actions that ResultEventHandler carries out (navigation or shared view model). */
sealed class ResultClickEvent : ResultActionEvent() {
    object OpenRemixMode : ResultClickEvent()
    object Done : ResultClickEvent()
    object RemoveImage : ResultClickEvent()
    object PhotoLabGallery : ResultClickEvent()
    object ResetState : ResultClickEvent()
    object Generate : ResultClickEvent()
    object FullScreenPreview : ResultClickEvent()
    object ResetError : ResultClickEvent()
    object ClearState : ResultClickEvent()
    object InPaintingResults : ResultClickEvent()

    /** Generate more images; withAd when a rewarded ad comes first (free users). */
    class GenerateMoreReward(val withAd: Boolean) : ResultClickEvent()
    class EnhanceReward(val withAd: Boolean) : ResultClickEvent()
    class RegenerateReward(val withAd: Boolean) : ResultClickEvent()

    /** Opens the Saved screen for the saved image (its uri, route-encoded). */
    class Save(val imageId: String) : ResultClickEvent()
    class SelectImageIndex(val index: Int) : ResultClickEvent()
    class SelectScale(val index: Int) : ResultClickEvent()
    class SelectImage(val key: ImageKey) : ResultClickEvent()
}

/*
 * Runs one UI action picked by an integer kind, where each instance holds four untyped slots that
 * invoke casts to whatever that kind needs. The public constructors either fix the kind or take it
 * from the caller, and they reorder their arguments into the slots, so a caller must pass values
 * whose types match the branch for that kind. The branches paste or clear text, pick options, send
 * feedback, prompt for a rating, save results, go back home, hide sheets, buy plans, share images,
 * toggle gallery selections and crop images, and the else branch handles tool taps. They mostly
 * read or write Compose state objects handed in by the caller and send events or launch coroutines
 * on the view models they are given. The instance keeps nothing between calls beyond what those
 * shared objects hold.
 */
package app.ui.actions

import ai.vyro.premium.ui.IAPViewModel

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ads.BackPressAd
import ads.SaveAd

import batchgallery.AlbumSection
import batchgallery.MediaClick

import com.garrinix.presentation.common.dialog.feedback.FeedbackDialogViewModel
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.saved.SavedViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.gallery.ui.batch_gallery.BatchGalleryViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.common.collect.UiText
import com.vyro.photolab.crop_custom_view.GestureCropImageView
import com.vyro.tools.ui.toolslisting.ToolsListingViewModel
import com.yalantis.ucrop.task.BitmapCropTask

import crop.CropSaveCallback

import dialogs.RateUsDialog

import enums.EnumOrdinals

import events.SaveImageEvent
import events.ShowAdEvent
import events.ShowNativeAdEvent

import feedback.SendFeedbackCoroutine

import gallerymedia.Album


import iap.PurchaseLoading
import iap.SubscriptionPlan

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import navigation.HomeDestination

import options.OptionItem

import purchase.PurchaseCoroutine

import resultstate.ResultStates

import saved.SavedUiState
import saved.TrackEvent

import share.SharedImage
import share.ShareTarget

import sharedmodel.ClearResultsCoroutine
import sharedmodel.GalleryFolder
import sharedmodel.ResetResultsCoroutine

import sheets.HideSheetCoroutine

import tools.ToolItem

import tracking.AnalyticsEvent
import tracking.ClickEvent

import ui.CropImageState
import ui.CropSettings

import utils.RateUsCallback
import utils.ToastUtils

// One UI callback per kind; the four captured values are cast as each kind needs them.
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)
class UiActionLambda private constructor(private val kind: Int, private val firstArg: Any?, private val secondArg: Any?, private val thirdArg: Any?, private val fourthArg: Any?) : () -> Unit {

    /**
     * Kind 5: the launcher, shared model and folder fill the first three slots in order, and the
     * Boolean state checked before asking for notification permission goes to the fourth.
     */
    constructor(launcher: ManagedActivityResultLauncher<*, *>, model: SingleSharedViewModel, folder: GalleryFolder, state: MutableState<*>) :
        this(5, launcher, model, folder, state)

    /**
     * Kind 2: the slots become item, onSelect, onDone, state, so the item goes first although
     * state is passed first.
     */
    constructor(state: MutableState<*>, onSelect: Function1<*, *>, item: OptionItem, onDone: () -> Unit) :
        this(2, item, onSelect, onDone, state)

    /**
     * Kind 8: the slots become uiState, onDone, model, done.
     */
    constructor(uiState: State<*>, model: SavedViewModel, onDone: Function1<*, *>, done: MutableState<*>) :
        this(8, uiState, onDone, model, done)

    /**
     * The kind comes from the caller; the slots become model, callback, second, first, so the
     * first argument lands in the fourth slot.
     */
    constructor(model: ViewModel, first: Any?, callback: Function1<*, *>, second: Any?, kind: Int) :
        this(kind, model, callback, second, first)

    /**
     * Kind 14: the slots become view, callback, scope, state.
     */
    constructor(view: GestureCropImageView, state: MutableState<*>, scope: CoroutineScope, callback: Function1<*, *>) :
        this(14, view, callback, scope, state)

    /**
     * The kind comes from the caller; the third and fourth arguments are swapped, so the fourth
     * argument fills the third slot.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, first, second, fourth, third)

    /**
     * The kind comes from the caller; the slots become first, callback, third, second, so the
     * callback always sits in the second slot.
     */
    constructor(callback: Function1<*, *>, first: Any?, second: Any?, third: Any?, kind: Int) :
        this(kind, first, callback, third, second)

    /**
     * Lets an instance be passed anywhere a no-argument click handler is expected.
     */
    override fun invoke() { perform() }

    /**
     * Each branch casts the slots to the types its kind needs; if a constructor got values of
     * other types, the cast fails with ClassCastException when the action runs, not when it is
     * built.
     */
    private fun perform() {
        when (kind) {
            // Kind 0: pastes the first clipboard item over the current selection of the text
            // state.
            0 -> {
                val mutableState = fourthArg as MutableState<TextFieldValue>
                // min and max give the ordered ends of the selection even when it was made
                // backwards, so substring never gets a start past its end.
                val min = mutableState.value.selection.min
                val max = mutableState.value.selection.max
                val length = mutableState.value.text.length
                val before = mutableState.value.text.substring(0, min)
                val after = mutableState.value.text.substring(max, length)
                val clip = (firstArg as ClipboardManager).primaryClip
                val clipText = clip?.getItemAt(0)?.text
                // Example: text "abcdef" with selection 2 to 4 and clip "XY" gives before "ab",
                // after "ef", merged "abXYef", and the cursor moves to 2 + 2 = 4.
                val merged = before + clipText.toString() + after
                // Only the selection is written to the state here, right after the pasted clip; the
                // merged text goes out through the callback.
                mutableState.value = mutableState.value.copy(selection = TextRange(min + clipText.toString().length))
                (secondArg as (String) -> Unit).invoke(merged)
                (thirdArg as MutableState<Boolean>).value = false
            }

            // Kind 1: clears the text through the callback; the third slot's Boolean then becomes
            // true when the list has items, and otherwise takes the value of the fourth slot's
            // Boolean.
            1 -> {
                (secondArg as (String) -> Unit).invoke("")
                (thirdArg as MutableState<Boolean>).value = if ((firstArg as List<*>).isEmpty()) (fourthArg as MutableState<Boolean>).value else true
            }

            // Kind 2: resets the Float state to 0 before handing the chosen option's value to
            // onSelect and then calling onDone.
            2 -> {
                (fourthArg as MutableState<Float>).value = 0.0f
                (secondArg as (Any?) -> Unit).invoke((firstArg as OptionItem).value)
                (thirdArg as () -> Unit).invoke()
            }

            // Kind 3: launches SendFeedbackCoroutine in the given scope, built from the second
            // slot's callback, the feedback view model and the third slot's callback; launch
            // returns a Job without waiting for it to finish.
            3 -> (firstArg as CoroutineScope).launch(block = SendFeedbackCoroutine(secondArg as Function2<*, *, *>, fourthArg as FeedbackDialogViewModel, thirdArg as () -> Unit, null))
            // Kind 4: does nothing unless the shared model has results.
            4 -> {
                val shared = firstArg as SingleSharedViewModel
                if (shared.results.isNotEmpty()) {
                    val preferences = (secondArg as ResultViewModel).preferences
                    // Reads the "rate_us" flag with a default of true
                    val defaultValue: Any? = true
                    // Boolean::class selects the getBoolean branch of the chain below.
                    val javaClass: KClass<*> = Boolean::class
                    val rateFlag: Boolean? = if (javaClass == String::class) {
                        preferences.sharedPreferences.getString("rate_us", defaultValue as? String) as Boolean?
                    } else if (javaClass == Int::class) {
                        preferences.sharedPreferences.getInt("rate_us", (defaultValue as? Int) ?: -1) as Boolean?
                    } else if (javaClass == Boolean::class) {
                        // defaultValue is non-null, so a missing key reads as true.
                        preferences.sharedPreferences.getBoolean("rate_us", defaultValue != null)
                    } else if (javaClass == Float::class) {
                        preferences.sharedPreferences.getFloat("rate_us", (defaultValue as? Float) ?: -1.0f) as Boolean?
                    } else if (javaClass == Long::class) {
                        preferences.sharedPreferences.getLong("rate_us", (defaultValue as? Long) ?: -1L) as Boolean?
                    } else throw UnsupportedOperationException("Not yet implemented")
                    val show = rateFlag ?: true
                    // The flag is read above, before false is passed to PreferenceWriter.put for
                    // the same key, so this call still acts on the earlier value.
                    com.bumptech.glide.PreferenceWriter.put("rate_us", false, preferences.sharedPreferences)
                    // When the flag is true, the rate dialog gets the context and the action from
                    // the slots; otherwise the action runs only if the selected result is not
                    // loading, and nothing happens while it loads.
                    if (show) {
                        val ctx = fourthArg as Context
                        val act = thirdArg as () -> Unit
                        RateUsDialog(ctx, act, RateUsCallback(ctx, act)).show()
                    } else {
                        val isLoading = ResultStates.resultAt(shared, ResultStates.selectedIndex(shared)).isLoading
                        if (!isLoading) (thirdArg as () -> Unit).invoke()
                    }
                }
            }

            // Kind 5: on Android 13 (TIRAMISU) and above, a false flag in the fourth slot makes
            // this request POST_NOTIFICATIONS instead of saving; below 13, or with the flag true,
            // it saves.
            5 -> if (!(fourthArg as MutableState<Boolean>).value && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (firstArg as ManagedActivityResultLauncher<String, *>).launch("android.permission.POST_NOTIFICATIONS")
            } else {
                val shared = secondArg as SingleSharedViewModel
                val folder = thirdArg as GalleryFolder
                // When the folder asks for it, false is written under "Gallery Folder" before the
                // save starts.
                if (folder.resetFolderPreference) {
                    com.bumptech.glide.PreferenceWriter.put("Gallery Folder", false, shared.preferences.sharedPreferences)
                }
                shared.saveToFolder(folder.folderName, folder.saveMode)
            }
            // Kind 6: clears and resets results, asks for the back-press ad, navigates home and
            // logs the Rs_Back_Button click with the screen name from the third slot;
            // results.clear() runs here directly, besides the two launched coroutines.
            6 -> {
                val shared = firstArg as SingleSharedViewModel
                shared.viewModelScope.launch(block = ClearResultsCoroutine(shared, null))
                val vm = fourthArg as ResultViewModel
                vm.onEvent(ShowAdEvent(BackPressAd))
                shared.viewModelScope.launch(block = ResetResultsCoroutine(shared, 0, null))
                shared.results.clear()
                (secondArg as (Any?) -> Unit).invoke(HomeDestination)
                vm.analytics.log(ClickEvent(thirdArg as String, "Rs_Back_Button", 3))
            }

            // Kind 7: below Android 10 (Q) the permission in the first slot must be granted first;
            // if it is not, a request is launched and the branch returns without saving or
            // logging.
            7 -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val status = firstArg as PermissionState
                    if (!status.status.isGranted) {
                        status.launchPermissionRequest()
                        return
                    }
                }
                val vm = secondArg as ResultViewModel
                // With native ads enabled, a non-premium user and a loaded native ad, this branch
                // sends the two ad events instead of a SaveImageEvent; otherwise the click is
                // logged and the selected result's image is sent for saving.
                if (vm.nativeAdEnabled && !vm.billing.isPremium() && (fourthArg as SingleSharedViewModel).nativeAd.value != null) {
                    vm.onEvent(ShowNativeAdEvent("Rs_Save_Full_Native"))
                    vm.onEvent(ShowAdEvent(SaveAd))
                } else {
                    vm.analytics.log(ClickEvent(thirdArg as String, "SS_Save", 3))
                    val shared = fourthArg as SingleSharedViewModel
                    vm.onEvent(SaveImageEvent(ResultStates.resultAt(shared, ResultStates.selectedIndex(shared)).image))
                }
            }

            // Kind 8: ignored while a save is in progress; otherwise marks done, tracks SS_DONE
            // and navigates home.
            8 -> {
                val state = firstArg as State<SavedUiState>
                if (!state.value.isSaving) {
                    (fourthArg as MutableState<Boolean>).value = true
                    (thirdArg as SavedViewModel).onEvent(TrackEvent("SS_DONE"))
                    (secondArg as (Any?) -> Unit).invoke(HomeDestination)
                }
            }

            // Kind 9: launches HideSheetCoroutine in the first slot's scope with the transition
            // state, the sheet state and the third slot's callback.
            9 -> (firstArg as CoroutineScope).launch(
                block = HideSheetCoroutine(secondArg as MutableTransitionState<Boolean>, fourthArg as SheetState, thirdArg as () -> Unit, null)
            )

            // Kind 10: starts a purchase of the plan at the selected index.
            10 -> {
                val iapViewModel = firstArg as IAPViewModel
                val act = secondArg as Activity?
                val sku = (fourthArg as SnapshotStateList<SubscriptionPlan>)[(thirdArg as MutableIntState).intValue].product
                // With no activity nothing else happens; otherwise the loading state is set before
                // the purchase coroutine is launched.
                if (act != null) {
                    iapViewModel.purchaseState.setState(PurchaseLoading)
                    iapViewModel.viewModelScope.launch(block = PurchaseCoroutine(iapViewModel, act, sku, null))
                }
            }

            // Kind 11: shares the image stream and caption as a JPEG send intent aimed at the
            // target's platform.
            11 -> {
                val target = firstArg as ShareTarget
                val ctx = secondArg as Context
                val image = fourthArg as SharedImage
                val caption = thirdArg as String
                val platform = target.platform
                val send = Intent("android.intent.action.SEND")
                // Ordinals 0 to 2, 5 and 6 pin the intent to one app's package and ordinal 3 to
                // one activity; any other ordinal, such as 4, leaves it unpinned, so the system
                // picks among apps that accept the send.
                when (EnumOrdinals.ordinalOf(platform)) {
                    0 -> send.setPackage("com.instagram.android")
                    1 -> send.setPackage("com.facebook.katana")
                    2 -> send.setPackage("com.whatsapp")
                    3 -> send.setComponent(ComponentName("com.snapchat.android", "com.snapchat.android.LandingPageActivity"))
                    5 -> send.setPackage("com.twitter.android")
                    6 -> send.setPackage("com.pinterest")
                }
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the stream URI.
                send.putExtra("android.intent.extra.STREAM", image.uri); send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); send.putExtra("android.intent.extra.TEXT", caption); send.type = "image/jpeg"
                // If the pinned app is not installed, startActivity throws
                // ActivityNotFoundException, which becomes a toast naming the platform.
                try {
                    ctx.startActivity(send)
                } catch (ex: ActivityNotFoundException) {
                    ToastUtils.showToast(ctx, "Application for " + com.google.android.gms.ads.internal.client.StringHelpers.nameOf(platform) + " not found")
                }
            }

            // Kind 12: toggles the clicked media's selection across all album sections and keeps
            // the gallery's selected list and count in step; every path out of this branch sets
            // the uri state and the Boolean flag.
            12 -> {
                val gallery = firstArg as BatchGalleryViewModel
                val selectionPayload = secondArg as MediaClick
                val selected = selectionPayload.media
                val albumsLive = gallery.albums
                val albums = albumsLive.value
                // If albums or sections are null, the list is left as is and only the two states
                // at the end are set.
                if (albums != null) {
                    val sections = com.bumptech.glide.AppHelpers.dataOf(albums) as List<AlbumSection>?
                    if (sections != null) {
                        val mapped = sections.map { album ->
                            val mediaCollection = album.album
                            // Media match on both id and name.
                            val updatedChildren = mediaCollection.items.map { media ->
                                if (media.id == selected.id && media.name == selected.name) {
                                    // In the albums not shown the image's copy only follows its selection.
                                    if (!album.isExpanded) return@map media.copy(isSelected = !selected.isSelected)
                                    val isAlreadyOn = media.isSelected
                                    val selectedMedia = gallery.selectedMedia
                                    // An already selected item is removed from selectedMedia and
                                    // the count is updated; removeIf needs Android 7 (N), so below
                                    // it the list and count stay unchanged.
                                    if (isAlreadyOn) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            selectedMedia.removeIf { it.id == selected.id && it.name == selected.name }
                                            gallery.updateSelectedCount(selectedMedia.size)
                                        }
                                    } else {
                                        // At the selection limit the two states are set and return
                                        // leaves perform entirely, since map is inline, so no
                                        // albums are posted and the preview is unchanged; with
                                        // maxSelection 5 and five items held, a sixth click stops
                                        // here.
                                        if (selectedMedia.size == gallery.settings.value!!.maxSelection) {
                                            (fourthArg as MutableState<Any?>).value = selectionPayload.media.uri
                                            (thirdArg as MutableState<Boolean>).value = true
                                            return
                                        }
                                        selectedMedia.add(media)
                                        gallery.updateSelectedCount(selectedMedia.size)
                                    }
                                    // The copy's flag is the inverse of the clicked payload's
                                    // isSelected, not of the stored item's.
                                    media.copy(isSelected = !selected.isSelected)
                                } else media
                            }
                            // Each section is rebuilt with its new item list; unmatched items are
                            // kept as the same objects.
                            album.copy(album = Album.withItems(mediaCollection, updatedChildren.toMutableList()))
                        }
                        // postValue hands the rebuilt list to LiveData for delivery on the main
                        // thread, so observers see it after this call returns.
                        gallery.mutableAlbums.postValue(com.bumptech.glide.AppHelpers.mapData(albumsLive.value!!) { mapped })
                        val preview = gallery.previewMedia
                        // Clicking the media already in preview clears the preview; any other
                        // media becomes the preview.
                        preview.postValue(if (selected == preview.value) null else selected)
                    }
                }
                (fourthArg as MutableState<Any?>).value = selectionPayload.media.uri
                (thirdArg as MutableState<Boolean>).value = true
            }

            // Kind 13: passes the media to the second slot's callback and its uri to the fourth's,
            // then passes true to the third's.
            13 -> {
                val onPrimary = secondArg as (Any?) -> Unit
                val payload = firstArg as MediaClick
                onPrimary.invoke(payload.media)
                (fourthArg as (Any?) -> Unit).invoke(payload.media.uri)
                (thirdArg as (Boolean) -> Unit).invoke(true)
            }

            // Kind 14: sets the flag to true before cropping; the same flag is handed to
            // CropSaveCallback.
            14 -> {
                val flag = fourthArg as MutableState<Boolean>
                flag.value = true
                val cropView = firstArg as GestureCropImageView
                val followUp = CropSaveCallback(thirdArg as CoroutineScope, secondArg as Function1<*, *>, flag)
                // Pending wrap and zoom runnables are removed first so they cannot move the image
                // after the crop state below is read.
                cropView.removeCallbacks(cropView.wrapBoundsRunnable)
                cropView.removeCallbacks(cropView.zoomToPositionRunnable)
                cropView.setImageToWrapCropBounds(false)
                Log.d("CropImageView", "cropAndSaveImage: X: falseY: false")
                // The crop state is taken from the view at this moment: crop rectangle, image
                // rectangle built from its corners, scale and angle.
                val cropParams = CropImageState(cropView.cropRect, UiText.cornersToRect(cropView.imageCorners), cropView.getCurrentScale(), cropView.getCurrentAngle())
                // Output is capped at the view's maximum result size and written as JPEG from the
                // input path to the output path, carrying the EXIF data.
                val cropSettings = CropSettings(cropView.maxResultWidth, cropView.maxResultHeight, Bitmap.CompressFormat.JPEG, cropView.getImageInputPath(), cropView.getImageOutputPath(), cropView.getExifInfo())
                // The crop runs on AsyncTask's thread pool, not on the caller's thread, with
                // followUp as its callback.
                BitmapCropTask(cropView.getViewBitmap(), cropParams, cropSettings, followUp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }

            else -> {
                // Any kind not matched above, including kinds chosen by callers of the generic
                // constructors, is treated as a tool tap from the listing.
                val listing = firstArg as ToolsListingViewModel
                val ownedSelection = listing.billing.isPremium()
                val analytics = listing.analytics
                // Premium users need the permission in the fourth slot granted; until it is, a tap
                // only requests it and neither navigates nor logs.
                if (ownedSelection) {
                    val status = fourthArg as PermissionState
                    if (!status.status.isGranted) {
                        status.launchPermissionRequest()
                    } else {
                        val selection = thirdArg as ToolItem
                        (secondArg as (Any?) -> Unit).invoke(selection.route)
                        // The title is trimmed, then every inner space is replaced, so " Photo
                        // Edit " gives "Photo_Edit_Tap".
                        val tagged = selection.title.trim().replace(" ", "_").plus("_Tap")
                        // The event carries user_type "premium".
                        val payload = Bundle().apply { putString("user_type", "premium") }
                        analytics.log(AnalyticsEvent(tagged, payload))
                    }
                } else {
                    val selected = thirdArg as ToolItem
                    // Non-premium users are not asked for the permission; a premium tool sends
                    // them to its locked route, any other tool to its normal route.
                    if (selected.isPremium) {
                        (secondArg as (Any?) -> Unit).invoke(selected.lockedRoute)
                    } else {
                        (secondArg as (Any?) -> Unit).invoke(selected.route)
                    }
                    // Same tag as the premium path, logged with user_type "non_premium".
                    val tagged = selected.title.trim().replace(" ", "_").plus("_Tap")
                    val payload = Bundle().apply { putString("user_type", "non_premium") }
                    analytics.log(AnalyticsEvent(tagged, payload))
                }
            }
        }
    }
}

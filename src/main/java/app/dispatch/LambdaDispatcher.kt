/*
 * Packs one integer kind and up to three captured values into a single callback whose invoke
 * switches on kind to run unrelated screen actions: settings menu taps, image format choice, HTTP
 * header and query building, bottom sheet position tracking, zoomable image creation, ad status
 * logging, remix and gallery tab handling, folder selection, drawer navigation and translation
 * after language detection. The Any? invoke casts p1 to what the kind expects, and for several
 * kinds forwards it to the typed String, LazyListScope or Boolean overloads, which switch on kind
 * again. The four fields are read-only vals, so which branch runs and what it sees are fixed when
 * the object is built.
 */
package app.dispatch

import ads.AdCompleted
import ads.AdFailed
import ads.AdLoading
import ads.AdStatus
import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewTreeObserver
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.viewbinding.ViewBinding
import androidx.navigation.NavHostController
import com.ortiz.touchview.TouchImageView
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.ParametersBuilder
import com.renlalio.presentation.text.screens.imagesettings.ImageSettingViewModel
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.gallery.ui.single_selection_gallery.SingleSelectionGalleryViewModel
import com.google.android.gms.ads.nativead.NativeAd
import drawer.DrawerNavigateTask
import folders.GalleryFolder
import gallerygrid.GalleryFooterItem
import gallerygrid.GalleryGridItem
import galleryscreens.GalleryScreen
import gallerystate.GalleryFooter
import gallerystate.GalleryScreenState
import gallerystate.GalleryUiState
import gallerystate.SelectedGalleryTab
import imageformat.ImageFormatOption
import imageviewer.ViewerImage
import imageviewer.ViewerImages
import languagedetect.TranslateTask
import links.AppLinks
import listdefaults.SharedLambdas
import nativeads.NativeAdBinder
import remix.RemixSources
import repository.GenerationRepository
import request.GenerationParams
import resultevents.CloseRemixSheet
import resultevents.LogEvent
import resultevents.RemixFromEditor
import resultevents.RemixFromGallery
import selection.SelectableItem
import settingslist.MenuItemContent
import settingslist.MenuItemKey
import settingsmenu.ItemIndexLambda
import settingsmenu.MenuItemType
import settingsstate.ImageSettingState
import translation.TextTranslator
import utils.ContextUtils
import utils.CustomTabConnection
import utils.LanguageCodes
import viewer.ThumbnailItem
import viewer.ZoomTouchListener
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/** Single-argument callback shared by several screens; [kind] selects the behaviour that runs. */
class LambdaDispatcher(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val kind: Int,
    @JvmField val tertiary: Any?,
) : (Any?) -> Any? {

    /**
     * Each kind expects fixed runtime types in p1 and in primary, secondary and tertiary, and any
     * mismatch throws ClassCastException. Kind 9 returns a value; every other kind returns Unit.
     */
    override operator fun invoke(p1: Any?): Any? {
        // Kinds 1, 16 and 19 take a String, kinds 3 and 10 a LazyListScope, and kinds 8 and 13 a
        // Boolean, each forwarded to the matching overload. Kinds outside 1..19 fall through and
        // return Unit without doing anything.
        when (kind) {
            1 -> invoke(p1 as String)
            2 -> {
                val type = p1 as MenuItemType
                // Branches on the enum position rather than the constant, so reordering
                // MenuItemType changes which action each item runs; ordinals 0 and 3 both hand the
                // item back to the primary callback.
                when (type.ordinal) {
                    0 -> (primary as (MenuItemType) -> Unit).invoke(type)
                    1 -> {
                        val context = secondary as Context
                        ContextUtils.openLink(context, AppLinks.storeLink)
                    }
                    2 -> {
                        val context = secondary as Context
                        // Ref holders let CustomTabConnection write the client and session into
                        // objects this code keeps, and the builder reads session.element from its
                        // holder.
                        val client = Ref.ObjectRef<CustomTabsClient?>()
                        val session = Ref.ObjectRef<CustomTabsSession?>()
                        CustomTabsClient.bindCustomTabsService(
                            context,
                            "com.android.chrome",
                            CustomTabConnection(client, session)
                        )
                        val intent = CustomTabsIntent.Builder(session.element).setShowTitle(true).build()
                        intent.launchUrl(context, Uri.parse(AppLinks.webUrl))
                    }
                    3 -> (primary as (MenuItemType) -> Unit).invoke(type)
                    4 -> {
                        val context = secondary as Context
                        // SENDTO with a mailto: URI limits the chooser to mail apps; any exception
                        // from startActivity, such as no app handling the intent, is turned into a
                        // toast instead of propagating.
                        try {
                            val intent = Intent("android.intent.action.SENDTO")
                            intent.data = Uri.parse("mailto:")
                            intent.putExtra("android.intent.extra.EMAIL", arrayOf(AppLinks.feedbackEmail))
                            intent.putExtra(
                                "android.intent.extra.SUBJECT",
                                "Feedback or Suggestion for the app"
                            )
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            ContextUtils.showToast(context, "Failed to find suitable application for opening link")
                        }
                    }
                }
                (tertiary as () -> Unit).invoke()
            }
            3 -> invoke(p1 as LazyListScope)
            4 -> {
                val selected = p1 as ImageFormatOption
                // Premium formats are blocked for non-premium users by raising the MutableState
                // flag, so no selection or preference write happens on that path.
                if (selected.isPremium && !(primary as ImageSettingState).isPremiumUser) {
                    (tertiary as MutableState<Boolean>).value = true
                } else {
                    val viewmodel = secondary as ImageSettingViewModel
                    val flow = viewmodel.uiState
                    // Rebuilds the whole format list so exactly the items equal to the chosen
                    // option are marked selected and every other item is cleared; the preference
                    // is written while mapping the matching item.
                    val updated = flow.value.formats.map { item ->
                        if (selected == item) {
                            com.bumptech.glide.PreferenceWriter.put(
                                "Save Image Type",
                                item.format.extension,
                                viewmodel.preferences.dataStore
                            )
                            ImageFormatOption.withSelection(item, true)
                        } else {
                            ImageFormatOption.withSelection(item, false)
                        }
                    }
                    // Compare-and-set retry loop: re-reads the current state and tries again if
                    // another writer changed the flow between the read and the write, so
                    // concurrent updates are not lost.
                    var oldValue: ImageSettingState
                    do {
                        oldValue = flow.value
                    } while (!flow.compareAndSet(
                            oldValue,
                            ImageSettingState.copyWith(oldValue, updated, false, false, 6)
                        )
                    )
                }
                // The analytics event is logged on both paths, including when the premium dialog
                // was shown instead of a selection.
                val viewmodel = secondary as ImageSettingViewModel
                viewmodel.analytics.log(AnalyticsEvent(selected.name))
            }
            5 -> {
                // Fills request headers: primary goes in as is, the Authorization value is the
                // token source's current token prefixed with "Bearer ", and Style-Id is added only
                // when the params carry a non-null style id.
                val builder = p1 as HeadersBuilder
                builder.append("Bearer", primary as String)
                builder.append(
                    HttpHeaders.Authorization,
                    "Bearer " + (secondary as GenerationRepository).tokenSource.getToken()
                )
                (tertiary as GenerationParams).styleId?.let { id ->
                    builder.append("Style-Id", id.toString())
                }
            }
            6 -> {
                // Adds the query parameters q, source and target from the three captured strings,
                // in that order.
                val builder = p1 as ParametersBuilder
                builder.append("q", primary as String)
                builder.append("source", secondary as String)
                builder.append("target", tertiary as String)
            }
            7 -> {
                val coordinates = p1 as LayoutCoordinates
                val height = primary as MutableIntState
                // While the sheet's top sits in the upper half of the measured height, both the
                // fraction and the Dp value scale linearly with y. Example: height 1000 and y 250
                // give half 500, fraction 0.5 and 12 dp; y 600 or a negative y falls outside and
                // pins them to 1 and 24 dp.
                if (coordinates.positionInRoot().y.toDouble() in 0.0..height.intValue.toDouble() / 2) {
                    val fraction = secondary as MutableFloatState
                    fraction.floatValue = coordinates.positionInRoot().y / (height.intValue.toFloat() / 2f)
                    (tertiary as MutableState<Dp>).value =
                        Dp(coordinates.positionInRoot().y / (height.intValue / 2f) * 24)
                } else {
                    (secondary as MutableFloatState).floatValue = 1f
                    (tertiary as MutableState<Dp>).value = Dp(24f)
                }
                // The height and y reads here only evaluate values; the log call writes an empty
                // message under the tag.
                Timber.tag("CustomBottomSheetPosition")
                height.intValue
                coordinates.positionInRoot().y
                Timber.d("")
            }
            8 -> invoke(p1 as Boolean)
            9 -> {
                // The only kind that returns a value: builds a zoomable image view for the given
                // context, shows the viewer image's bitmap in it and attaches a touch listener
                // that gets the coroutine scope and shared state.
                val context = p1 as Context
                val imageView = TouchImageView(context, null, 0)
                val image = primary as ViewerImage
                val scope = secondary as CoroutineScope
                val state = tertiary as MutableState<Any?>
                imageView.setImageBitmap(image.bitmap)
                imageView.setOnTouchImageViewListener(ZoomTouchListener(imageView, scope, state))
                return imageView
            }
            10 -> invoke(p1 as LazyListScope)
            11 -> {
                // Loading only logs; completed and failed each send a LogEvent whose name is the
                // matching ad event prefix followed by the current counter value, and only
                // completed also asks the shared view model to show the ad.
                val status = p1 as AdStatus
                if (status is AdLoading) {
                    Timber.tag("adstatus")
                    Timber.d("")
                } else if (status is AdCompleted) {
                    Timber.tag("adstatus")
                    Timber.d("")
                    val viewModel = primary as ResultViewModel
                    // The counter is read from the IntRef when the status arrives, so it reflects
                    // whatever the owner has incremented it to by then, not its value when this
                    // callback was built.
                    val count = (secondary as Ref.IntRef).element
                    viewModel.onEvent(LogEvent("${viewModel.adEvents.completed}$count"))
                    (tertiary as SingleSharedViewModel).showAd(true)
                } else if (status is AdFailed) {
                    Timber.tag("adstatus")
                    Timber.d("")
                    val viewModel = primary as ResultViewModel
                    val count = (secondary as Ref.IntRef).element
                    viewModel.onEvent(LogEvent("${viewModel.adEvents.failed}$count"))
                }
            }
            12 -> {
                // Zero means a remix was requested: the event depends on whether the captured
                // source equals the editor source, and the remix analytics event is logged either
                // way. Any other number closes the remix sheet without logging.
                if ((p1 as Number).toInt() == 0) {
                    if (primary == RemixSources.editor) {
                        (secondary as ResultViewModel).onEvent(RemixFromEditor)
                    } else {
                        (secondary as ResultViewModel).onEvent(RemixFromGallery)
                    }
                    val viewModel = secondary as ResultViewModel
                    viewModel.analytics.log(AnalyticsEvent(tertiary as String, "Image_Remix_Change_image", 3))
                } else {
                    (secondary as ResultViewModel).onEvent(CloseRemixSheet)
                }
            }
            13 -> invoke(p1 as Boolean)
            14 -> {
                // Binds the ad only after the ViewBinding state has been filled; while it is null
                // the call does nothing, so a later invocation is needed to bind.
                val binding = (tertiary as MutableState<ViewBinding?>).value
                if (binding != null) {
                    (primary as NativeAdBinder).bind(binding, secondary as NativeAd?)
                }
            }
            15 -> {
                val selected = p1 as GalleryScreen
                // Spaces are removed for the analytics name, so a title such as "My Photos" is
                // logged as "MyPhotos".
                val screenName = selected.title.replace(" ", "")
                // Reselecting the tab that is already selected clears the current selection, but
                // only for screens whose type is 1.
                if (selected.type == 1 && (primary as SelectedGalleryTab).screen == selected) {
                    (secondary as SingleSelectionGalleryViewModel).resetSelection()
                }
                val viewModel = secondary as SingleSelectionGalleryViewModel
                var screenState: GalleryScreenState
                // Both state flows are updated with the same compare-and-set retry pattern, screen
                // state first and UI state second, so each ends up holding the chosen screen even
                // under concurrent writers.
                do {
                    screenState = viewModel.screenState.value
                } while (!viewModel.screenState.compareAndSet(
                        screenState,
                        GalleryScreenState.copyWith(
                            screenState, null, null, null, selected, false, 39
                        )
                    )
                )
                var uiState: GalleryUiState
                do {
                    uiState = viewModel.uiState.value
                } while (!viewModel.uiState.compareAndSet(
                        uiState,
                        uiState.copy(selectedScreen = selected)
                    )
                )
                viewModel.analytics.log(AnalyticsEvent(tertiary as String, screenName, 4))
            }
            16 -> invoke(p1 as String)
            17 -> {
                (primary as SoftwareKeyboardController?)?.hide()
                (secondary as FocusManager).clearFocus()
                (tertiary as () -> Unit).invoke()
            }
            18 -> {
                // Adds one grid cell per list entry, each given the full list, its index and the
                // shared callback, followed by a single footer item built from the captured
                // footer.
                val scope = p1 as LazyGridScope
                val screenList = primary as List<Any?>
                val callback = secondary as Function1<Any?, Unit>
                scope.items(
                    count = screenList.size,
                    itemContent = { index -> GalleryGridItem(screenList, callback)(this, index) }
                )
                scope.item(
                    content = { GalleryFooterItem(tertiary as GalleryFooter)(this) }
                )
            }
            19 -> invoke(p1 as String)
        }
        return Unit
    }

    /**
     * Kind 1 handles a language detection result, kind 16 a submitted text, and every other kind
     * that reaches here, 19 from the dispatcher, starts drawer navigation to the given value.
     */
    operator fun invoke(value: String) {
        when (kind) {
            1 -> {
                // "und" is treated as no detected language: the waiting continuation is resumed
                // with null so the suspended caller continues without a translation.
                if (value == "und") {
                    (primary as Continuation<Any?>).resume(null)
                    Timber.tag("LanguageIdentifier")
                    Timber.d(value)
                } else {
                    Timber.tag("LanguageIdentifier")
                    Timber.d(value)
                    Timber.tag("LanguageIdentifier")
                    val text = secondary as String
                    Timber.d(text)
                    // Only supported codes start a translation; TranslateTask is given the
                    // continuation and launched in a scope built on that continuation's context,
                    // so it is expected to resume the caller itself. Unsupported codes resume with
                    // null at once.
                    if (LanguageCodes.supported.contains(value)) {
                        val continuation = primary as Continuation<Any?>
                        CoroutineScope(continuation.context).launch(
                            block = TranslateTask(tertiary as TextTranslator, text, value, continuation, null)
                        )
                    } else {
                        (primary as Continuation<Any?>).resume(null)
                    }
                }
            }

            // The submitted text goes to the captured handler before the keyboard is hidden and
            // focus cleared.
            16 -> {
                (primary as Function1<String, Unit>).invoke(value)
                (secondary as SoftwareKeyboardController?)?.hide()
                (tertiary as FocusManager).clearFocus()
            }

            else -> {
                val scope = primary as CoroutineScope
                val state = secondary as DrawerState
                val navController = tertiary as NavHostController
                // Navigation runs as a coroutine in the captured scope with the drawer state, nav
                // controller and destination string.
                scope.launch(block = DrawerNavigateTask(state, navController, value, null))
            }
        }
    }

    operator fun invoke(listScope: LazyListScope) {
        when (kind) {
            3 -> {
                val menuItems = primary as List<Any?>
                val context = secondary as Context
                val action = tertiary as () -> Unit
                // Menu rows use separate index-based lambdas for item keys and content types, both
                // over the same list, and each row gets the context and the shared action.
                listScope.items(
                    menuItems.size,
                    ItemIndexLambda(menuItems, 2, MenuItemKey.instance),
                    ItemIndexLambda(menuItems, 3, SharedLambdas.nullContentType),
                    { index -> MenuItemContent(menuItems, context, action)(this, index) }
                )
            }

            else -> {
                // A null ViewerImages returns early and adds no thumbnails to the list.
                val images = (primary as ViewerImages?)?.images ?: return
                val scope = secondary as CoroutineScope
                val pagerState = tertiary as PagerState
                listScope.items(
                    count = images.size,
                    itemContent = { index -> ThumbnailItem(images, scope, pagerState)(this, index) }
                )
            }
        }
    }

    /**
     * Kind 8 toggles a selectable item, storing the negated flag before notifying the captured
     * callback; kind 13 and any other kind that gets here store the flag unchanged and select a
     * folder.
     */
    operator fun invoke(flag: Boolean) {
        when (kind) {
            8 -> {
                (tertiary as MutableState<Boolean>).value = !flag
                (primary as (SelectableItem) -> Unit).invoke(secondary as SelectableItem)
            }

            else -> {
                (tertiary as MutableState<Boolean>).value = flag
                val model = primary as SingleSharedViewModel
                val folder = secondary as GalleryFolder
                // Custom folders also write false to the folder preference before the view model
                // is told which folder was chosen.
                if (folder.isCustom) {
                    com.bumptech.glide.PreferenceWriter.put("Gallery Folder", false, model.preferences.dataStore)
                }
                model.selectFolder(folder.name, folder.id)
            }
        }
    }
}

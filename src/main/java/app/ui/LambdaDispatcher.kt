/*
 * One class stands in for many UI and network callbacks. Each instance carries an index that picks
 * the behaviour and two captured values, arg1 and arg2, whose types depend on that index.
 * invoke(Any?) switches on index, casts the incoming value, and either acts directly or forwards
 * to applyHeaders, onAlbumSelected or a typed invoke overload, each of which switches on index
 * again. The index must match the types captured at construction, or a cast fails with
 * ClassCastException only when the callback runs. Indexes without their own branch, such as 17 or
 * 21 to 23, fall through to the Boolean overload's drawer-closing branch.
 */
package app.ui

import app.home.effects.UpdateAdvancedSettingsState
import adjust.AdjustState
import android.content.Context
import android.view.LayoutInflater
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import network.ApiService as ApiClient
import appstate.AppUiState
import appupdate.UpdateInfo
import appupdate.UpdateManagerImpl
import binding.BindingFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.renlalio.presentation.text.language_settings.screen.LanguageSettingsViewModel
import com.renlalio.presentation.text.screens.promp_generator.PromptGeneratorViewModel
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.framework.GlobalViewModel
import com.gallery.ui.batch_gallery.BatchGalleryViewModel
import com.vyro.batch_upscale.ui.btachresult.BatchUpScaleResultViewModel
import com.vyroai.aiart.drawer.ui.DrawerViewModel
import drawer.DrawerEvents
import enhance.EnhanceOption
import enhance.EnhanceState
import events.ResourceMapper
import events.SelectionChanged
import batchgallery.AlbumSection
import app.presentation.advanced.PinnedItems
import app.presentation.advanced.AdvancedSettings
import io.ktor.client.request.HttpRequestBuilder as RequestBuilder
import io.ktor.client.request.header
import input.TextInputState
import intents.EnhanceStateChanged
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lambdas.SharedLambdas
import languages.LanguageKey
import languages.LanguageListState
import languages.LanguageRow
import links.AppLinks
import settingsmenu.ItemIndexLambda
import gallerymedia.Album
import menu.LinkType
import network.ApiService as HeaderProvider
import picker.PickerItem
import premium.PremiumStatus
import promptgen.PromptGenerationJob
import prompts.PromptItem
import event.ResultUiStateUpdate
import event.ResultUiState
import selection.SelectionOption
import selection.SelectionState
import styles.StyleItemContent
import styles.StyleListState
import textfield.BringIntoViewJob
import upscaleimages.UpscaledImage
import upscaleresult.ImageClicked
import upscaleresult.ImageRowData
import upscaleresult.ImageRowItem
import util.ContextUtils

/** Dispatches calls to lambda expressions to their actual implementation. */
@Suppress("UNCHECKED_CAST")
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
class LambdaDispatcher(
  val index: Int,
  val arg1: Any?,
  val arg2: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

  /**
   * Lets a caller pass a String as the second value; it is stored as Any? like every other
   * capture.
   */
  constructor(index: Int, arg1: Any?, arg2: String) : this(index, arg1, arg2 as Any?)

  /**
   * Reached from indexes 7 and 24. Both branches add the token from arg2 as the Bearer header and
   * "True" or "False" as the Premium header, read from arg1's premium status, so they behave the
   * same.
   */
  fun applyHeaders(builder: RequestBuilder) {
    when (index) {
      7 -> {
        builder.header("Bearer", arg2 as String)
        builder.header("Premium", if (((arg1 as ApiClient).premiumStatus as PremiumStatus).isPremium()) "True" else "False")
      }
      else -> {
        val token = arg2 as String
        builder.header("Bearer", token)
        builder.header("Premium", if ((arg1 as HeaderProvider).premiumStatus.isPremium()) "True" else "False")
      }
    }
  }

  /**
   * Reached from indexes 19 and 20, and both close the menu by setting the MutableState in arg2 to
   * false. Index 19 updates the gallery's selection itself, and index 20 hands the album to the
   * callback in arg1.
   */
  fun onAlbumSelected(album: Album) {
    when (index) {
      19 -> {
        val model = arg1 as BatchGalleryViewModel
        val albums = model.albums
        val resource = albums.value
        if (resource != null) {
          val items = com.bumptech.glide.AppHelpers.dataOf(resource) as List<AlbumSection>?
          if (items != null) {
            // The update runs only if the album is in the list, so picking an unknown album leaves
            // the current selection as it is instead of clearing it.
            if (items.firstOrNull { it.album == album } != null) {
              // Exactly the matching sections become selected. Example: with sections A, B and C
              // where B is selected, choosing C gives A false, B false and C true.
              val updated = items.map { it.copy(isSelected = it.album == album) }
              model.mutableAlbums.value =
                com.bumptech.glide.AppHelpers.mapData(albums.value!!, ResourceMapper(updated, 13))
            }
          }
        }
        (arg2 as MutableState<Boolean>).value = false
      }
      else -> {
        (arg1 as (Album) -> Unit).invoke(album)
        (arg2 as MutableState<Boolean>).value = false
      }
    }
  }

  /**
   * Returns Unit for every index except 18, which returns the inflated root view.
   */
  override fun invoke(value: Any?): Any? =
    when (index) {
      0 -> {
        (arg1 as GlProgram).setInput(arg2 as String, value as GlInput)
        Unit
      }
      1 -> {
        val option = value as SelectionOption
        val onEvent = arg1 as (SelectionChanged) -> Unit
        val state = (arg2 as SelectionState).copy(option = option)
        onEvent(SelectionChanged(state))
        Unit
      }
      2 -> {
        val type = value as LinkType
        // Ordinals 0, 1 and 2 open the privacy policy, terms of use and website links. Any other
        // ordinal opens nothing, but arg2 still runs.
        when (type.ordinal) {
          0 -> ContextUtils.openUrl(arg1 as Context, AppLinks.privacyPolicyUrl.value)
          1 -> ContextUtils.openUrl(arg1 as Context, AppLinks.termsOfUseUrl.value)
          2 -> ContextUtils.openUrl(arg1 as Context, AppLinks.websiteUrl.value)
        }
        (arg2 as () -> Unit).invoke()
        Unit
      }
      // Indexes 3, 14 and 25 all build list items through the LazyListScope overload.
      3 -> invoke(value as LazyListScope)
      4 -> {
        val pinnedItems = value as PinnedItems
        val onEvent = arg1 as (UpdateAdvancedSettingsState) -> Unit
        val settings = arg2 as AdvancedSettings
        // Keeps whether the sheet shows and replaces only the pinned items.
        val showBottomSheet = settings.showBottomSheet
        onEvent(UpdateAdvancedSettingsState(AdvancedSettings(showBottomSheet, pinnedItems)))
        Unit
      }
      5 -> {
        val item = value as PromptItem
        val model = arg1 as PromptGeneratorViewModel
        // The launch does not wait for the job, so the global style update below runs while the
        // prompt generation may still be in progress.
        model.viewModelScope.launch(block = PromptGenerationJob(model, item.prompt, null))
        (arg2 as GlobalViewModel).update(style = item.style, isApplied = false)
        Unit
      }
      6 -> {
        val updateInfo = value as UpdateInfo
        // Starts an update only when one is available. findActivity must find an Activity for the
        // context, or the !! throws.
        if (updateInfo.availability == UpdateAvailability.UPDATE_AVAILABLE) {
          val updateManager = arg1 as UpdateManagerImpl
          val activity = ContextUtils.findActivity(arg2 as Context)!!
          updateManager.startUpdate(updateInfo, activity)
        }
        Unit
      }
      7 -> applyHeaders(value as RequestBuilder)
      8 -> invoke(value as String)
      9 -> {
        // The cast only checks the type; the callback receives the item captured in arg2, not the
        // incoming value.
        value as PickerItem
        (arg1 as (PickerItem) -> Unit).invoke(arg2 as PickerItem)
        Unit
      }
      10 -> invoke(value as Boolean)
      11 -> {
        // The controller may be null, in which case only the focus is cleared.
        value as KeyboardActionScope
        val keyboardController = arg1 as SoftwareKeyboardController?
        keyboardController?.hide()
        (arg2 as FocusManager).clearFocus()
        Unit
      }
      12 -> {
        val focusState = value as FocusState
        // Only gaining focus launches the bring-into-view job in arg1's scope; losing focus does
        // nothing.
        if (focusState.isFocused) {
          val coroutineScope = arg1 as CoroutineScope
          val requester = arg2 as BringIntoViewRequester
          coroutineScope.launch(block = BringIntoViewJob(requester, null))
        }
        Unit
      }
      13 -> {
        // Passes on the incoming state with its value replaced by the captured one. Example: if
        // the incoming value is 5 and the captured one is 2, the callback gets the incoming state
        // with value 2.
        val adjustState = value as AdjustState
        (arg1 as (AdjustState) -> Unit).invoke(adjustState.copy(value = (arg2 as AdjustState).value))
        Unit
      }
      14 -> invoke(value as LazyListScope)
      15 -> {
        // The shared view model receives only the prompt, while the result view model receives the
        // whole state.
        val updatedContent = value as ResultUiState
        (arg1 as SingleSharedViewModel).updateContent(updatedContent.prompt)
        (arg2 as ResultViewModel).onEvent(ResultUiStateUpdate(updatedContent))
        Unit
      }
      16 -> {
        val option = value as EnhanceOption
        val onEvent = arg1 as (EnhanceStateChanged) -> Unit
        val state = (arg2 as EnhanceState).copy(option = option)
        onEvent(EnhanceStateChanged(state))
        Unit
      }
      18 -> {
        // The binding is stored in arg2 so that callers can reach it after this returns, and its
        // root is the view that is returned.
        val context = value as Context
        val factory = arg1 as BindingFactory
        val inflater = LayoutInflater.from(context)
        val binding = factory.inflate(inflater)
        (arg2 as MutableState<ViewBinding?>).value = binding
        binding.root
      }
      19 -> onAlbumSelected(value as Album)
      20 -> onAlbumSelected(value as Album)
      24 -> applyHeaders(value as RequestBuilder)
      25 -> invoke(value as LazyListScope)
      26 -> {
        val image = value as UpscaledImage
        (arg1 as BatchUpScaleResultViewModel).onEvent(ImageClicked(image))
        (arg2 as AppUiState).overlayVisible.value = image.hasOverlay
        Unit
      }
      // Indexes 8, 27 and 28 go to the String overload.
      27 -> invoke(value as String)
      28 -> invoke(value as String)
      else -> invoke(value as Boolean)
    }

  /**
   * Index 3 emits one row per language and supplies a key function and a content-type function;
   * index 14 emits style items; any other index, such as 25, emits image rows. Inside the item
   * lambdas, index is the item position, which shadows the class's index field.
   */
  fun invoke(scope: LazyListScope) {
    when (index) {
      3 -> {
        val languages = (arg1 as LanguageListState).languages
        val key = LanguageKey.instance
        val model = arg2 as LanguageSettingsViewModel
        val contentType = SharedLambdas.nullContentType
        scope.items(
          languages.size,
          ItemIndexLambda(languages, 4, key),
          ItemIndexLambda(languages, 5, contentType),
          { index -> LanguageRow(0, languages, model)(this, index) }
        )
      }
      14 -> {
        val styleList = arg1 as StyleListState
        scope.items(
          count = styleList.items.size,
          itemContent = { index ->
            StyleItemContent(styleList, arg2 as (Any?) -> Unit)(this, index)
          }
        )
      }
      else -> {
        val imageRow = arg1 as ImageRowData
        scope.items(
          count = imageRow.images.size,
          itemContent = { index ->
            ImageRowItem(imageRow, arg2 as (Any?) -> Unit)(this, index)
          }
        )
      }
    }
  }

  /**
   * Index 8 writes the text into the input state and then runs the callback in arg2. Index 27
   * passes the text to the callback in arg1 and then resets savedUri in the view model's state.
   * Any other index, such as 28, hides the overlay and then navigates to the text as a route.
   */
  fun invoke(text: String) {
    when (index) {
      8 -> {
        (arg1 as TextInputState).text.value = text
        (arg2 as () -> Unit).invoke()
      }
      27 -> {
        (arg1 as (String) -> Unit).invoke(text)
        (arg2 as BatchUpScaleResultViewModel).state.update { it.copy(savedUri = "") }
      }
      else -> {
        (arg1 as AppUiState).overlayVisible.value = false
        (arg2 as NavHostController).navigate(text)
      }
    }
  }

  /**
   * Index 10 always sets the state in arg1 to false, but runs arg2 only when the flag is true.
   * Every other index forwards the flag to arg1 and then closes the drawer.
   */
  fun invoke(flag: Boolean) {
    when (index) {
      10 -> {
        (arg1 as MutableState<Boolean>).value = false
        if (flag) {
          (arg2 as () -> Unit).invoke()
        }
      }
      else -> {
        (arg1 as (Boolean) -> Unit).invoke(flag)
        (arg2 as DrawerViewModel).onEvent(DrawerEvents.closeDrawer)
      }
    }
  }
}

package com.garrinix.presentation.common.screens.styles

import analytics.Analytics
import analytics.AnalyticsEvent
import androidx.lifecycle.ViewModel
import billing.SubscriptionListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.Style
import usecase.GetImageRemixStylesUseCase
import usecase.GetTextToImageStylesUseCase

/**
 * The style picker: the styles of the screen that opened it (text to image, or the remix and
 * in-painting styles) and the subscription check that locks the premium ones.
 */
@HiltViewModel
class SelectStyleViewModel @Inject constructor(
    val billingRepository: SubscriptionListener,
    val analytics: Analytics,
    private val getTextToImageStyles: GetTextToImageStylesUseCase,
    private val getImageRemixStyles: GetImageRemixStylesUseCase,
) : ViewModel() {
    private val _styles = MutableStateFlow<List<Style>>(emptyList())
    val styles: StateFlow<List<Style>> = _styles

    /** Loads the styles of screenName's picker ("SelectStyle" is text to image). */
    suspend fun load(screenName: String) {
        _styles.value = if (screenName == "SelectStyle") getTextToImageStyles() else getImageRemixStyles()
    }

    /** Logs the pick of style on screenName's picker. */
    fun logStyle(screenName: String, style: Style) {
        analytics.logEvent(AnalyticsEvent(screenName, "Style_" + style.name.replace(" ", "_"), 3))
    }
}

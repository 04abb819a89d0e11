package com.framework

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.global.GlobalState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Holds [GlobalState] for the screens of every graph (the activity's view model store). */
@HiltViewModel
class GlobalViewModel @Inject constructor() : ViewModel() {
    val globalState: MutableState<GlobalState> = mutableStateOf(GlobalState())

    /** Replaces the given fields of the state; the others keep their values. */
    fun update(
        navigateToText: Boolean? = globalState.value.navigateToText,
        style: String? = globalState.value.style,
        isApplied: Boolean = globalState.value.isApplied,
    ) {
        globalState.value = GlobalState(navigateToText, style, isApplied)
    }
}

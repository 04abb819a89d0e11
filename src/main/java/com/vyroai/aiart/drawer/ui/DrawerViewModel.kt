/*
 * Relays drawer events from screens through a shared flow that the drawer collects.
 */
package com.vyroai.aiart.drawer.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import drawer.DrawerEvents
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/** Carries the screens' requests to the drawer, which collects [events]. */
@HiltViewModel
class DrawerViewModel @Inject constructor() : ViewModel() {
    /**
     * One extra buffer slot lets emit return at once while the collector is busy; there is no
     * replay, so an event sent before collection starts is lost.
     */
    private val _events = MutableSharedFlow<DrawerEvents>(extraBufferCapacity = 1)
    val events: SharedFlow<DrawerEvents> = _events

    fun onEvent(event: DrawerEvents) {
        viewModelScope.launch { _events.emit(event) }
    }
}

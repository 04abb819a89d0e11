package intents

import enhance.EnhanceState

/** Sent when the enhance sheet's state changes. */
data class EnhanceStateChanged(val state: EnhanceState)

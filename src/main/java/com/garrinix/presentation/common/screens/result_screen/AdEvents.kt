package com.garrinix.presentation.common.screens.result_screen

/**
 * Event-name prefixes of the rewarded ad that guards a result action: logged with the attempt
 * count when the ad completes or fails.
 */
data class AdEvents(val completed: String, val failed: String)

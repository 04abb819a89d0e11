package prefs

import app.remoteconfig.DefaultValueSupplier

/**
 * Refreshes the free-generations allowance from remote config and keeps it in the settings
 * ("Free_Generations"), where the generation flow reads it.
 */
fun updatePreferences(store: preferences.PreferenceStore) {
    DefaultValueSupplier.freeGenerationsUpdater()
    store.sharedPreferences.edit().putLong(KEY_FREE_GENERATIONS, DefaultValueSupplier.freeGenerations.value).apply()
}

const val KEY_FREE_GENERATIONS = "Free_Generations"

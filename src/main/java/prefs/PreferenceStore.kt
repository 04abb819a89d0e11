/*
 * Lets prefs code name the app settings store without its package.
 */
package prefs

typealias PreferenceStore = preferences.PreferenceStore

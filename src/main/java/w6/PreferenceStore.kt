/*
 * Re-exports preferences.PreferenceStore under package w6 as an alias.
 */
package w6

typealias PreferenceStore = preferences.PreferenceStore

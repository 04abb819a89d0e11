/*
 * Two aliases give config code local names for one remote config provider type.
 */
package config

typealias RemoteConfigProvider = app.remoteconfig.RemoteConfigProvider
typealias RemoteConfig = app.remoteconfig.RemoteConfigProvider

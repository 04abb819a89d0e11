/*
 * Names app.remoteconfig.RemoteConfigProvider in package kd; both names mean one type.
 */
package kd

typealias RemoteConfigProvider = app.remoteconfig.RemoteConfigProvider

/*
 * The same ScreenMode alias as in spec, so both names denote one type.
 */
package specification

typealias ResultScreenSpecification = app.imagine.result.ScreenMode

/*
 * Gives app.imagine.result.ScreenMode the name ResultScreenSpecification within the spec package.
 */
package spec

typealias ResultScreenSpecification = app.imagine.result.ScreenMode

/*
 * A shared no-op callback that takes nothing and returns Unit.
 */
package app.imagine.result

val emptyCallback: () -> Unit = {}

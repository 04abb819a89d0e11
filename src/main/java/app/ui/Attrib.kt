package app.ui

/**
 * A named vertex attribute of a GL program. [location] is -1 until the attribute is located in a
 * linked program.
 */
open class Attrib(val name: String, var value: Any?) {
    var location: Int = -1
}

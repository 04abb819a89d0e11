package app.ui

/** A texture bound to a named sampler of a [GlProgram]. */
class GlInput(val textureId: Int)

/**
 * A linked GL program and the inputs set on it by name; setting a name again replaces its input.
 */
class GlProgram(val programId: Int) {
    val inputs: MutableMap<String, GlInput> = linkedMapOf()

    fun setInput(name: String, input: GlInput) {
        inputs[name] = input
    }
}

package app.ui

/** What a GL attribute does around a draw call. */
interface AttribOps {
    fun enable()
    fun disable()
    fun locate(program: Int)
}

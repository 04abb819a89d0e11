package mode

/** Generation modes, stored in GenerationState.mode as Int. */
object GenerationMode {
    const val DEFAULT = 0
}

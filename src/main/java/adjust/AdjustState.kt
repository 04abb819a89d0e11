package adjust

/** The value of one adjust control. */
data class AdjustState(val value: Float)

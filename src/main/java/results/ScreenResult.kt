package results

/** A result code a screen hands back to the one that opened it (e.g. 59 after a generation). */
data class ScreenResult(val code: Int)

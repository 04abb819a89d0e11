package logging

/** Ends a group of log lines: drops the tags left on every tree. */
object LogSession {
    fun clear() = LogTree.clear()
}

package logging

/** Entry point some files use for the same logging: Logger.Forest, Logger.tree, Logger.tag(). */
object Logger {
    @JvmField
    val Forest: logging.Forest = logging.Forest

    val tree: LogTree
        get() = LogTree.tree

    fun tag(tag: String): LogTree = Forest.tag(tag)
}

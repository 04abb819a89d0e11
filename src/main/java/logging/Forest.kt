package logging

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The planted LogTrees. LogTree.tree is planted from the start, so the app's log lines reach
 * android.util.Log (logcat, or Robolectric's ShadowLog in tests).
 */
object Forest {
    @JvmField
    val trees: MutableList<LogTree> = CopyOnWriteArrayList<LogTree>().apply { add(LogTree.tree) }

    fun plant(tree: LogTree) {
        if (tree !in trees) trees.add(tree)
    }

    fun uproot(tree: LogTree) {
        trees.remove(tree)
    }

    /** Tags the next line on this thread, on every tree. */
    fun tag(tag: String): LogTree = LogTree.tree.tag(tag)

    fun log(vararg args: Any?) = LogTree.log(*args)

    fun warn(vararg args: Any?) = LogTree.warn(*args)

    fun e(vararg args: Any?) = LogTree.error(*args)
}

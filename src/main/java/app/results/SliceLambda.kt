package app.results

import kotlin.jvm.internal.Lambda
import lists.ImageList
import selection.ImageKey

/**
 * Kind 0 forwards the received [ImageKey] to [target] with its collection index set to [index];
 * any other kind checks whether the position stored at the received slot equals [index].
 */
class SliceLambda(
    @JvmField val target: Any?,
    @JvmField val index: Int,
    @JvmField val kind: Int,
) : Lambda<Any>(1), (Any?) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val key = p1 as ImageKey
                (target as (ImageKey) -> Unit).invoke(key.copy(collectionIndex = index))
                // Unit is returned explicitly so this branch yields a value for the Any result;
                // the other kind yields a Boolean.
                Unit
            }
            else -> {
                val slot = (p1 as Number).toInt()
                (target as ImageList).positions[slot] == index
            }
        }
    }
}

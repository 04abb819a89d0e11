package settingsmenu

/**
 * A lazy-list key or content-type function: item [index] of [list] mapped by [lambda] (kind 2 the
 * key, kind 3 the content type). A null from [lambda] becomes Unit, one content type for all.
 */
class ItemIndexLambda(
    private val list: List<*>,
    private val kind: Int,
    private val lambda: (Any?) -> Any?,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = lambda(list[index]) ?: Unit
}

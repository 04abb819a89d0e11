package app.content

/**
 * A LazyColumn content-type function over [list]: kind 7 (the remix mode list) gives every row
 * the same type, the item's class, so rows reuse one another's compositions.
 */
class ContentTypeLambda(private val list: List<*>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (kind) {
        7 -> list[index]?.let { it::class }
        else -> null
    }
}

package common

/**
 * The contentType of a lazy list over list: items of the same class share one type, so their
 * compositions are reused for each other. kind is the call site's number.
 */
class ListLambda(private val list: List<*>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = list.getOrNull(index)?.javaClass?.name
}

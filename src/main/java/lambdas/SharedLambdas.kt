package lambdas

/** Lambdas shared by several lists. */
object SharedLambdas {
    /** Content type of a list item when all items have the same type. */
    val nullContentType: (Any?) -> Any? = { null }
}

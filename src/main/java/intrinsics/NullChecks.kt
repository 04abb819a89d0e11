package intrinsics

/**
 * The null and equality checks that Kotlin emits into compiled code, callable from the Java event
 * classes (the same role as kotlin.jvm.internal.Intrinsics).
 */
object NullChecks {
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean =
        if (first == null) second == null else first == second

    /** Throws when a parameter declared non-null receives null from Java. */
    @JvmStatic
    fun checkNotNullParameter(value: Any?, paramName: String) {
        if (value == null) {
            throw NullPointerException("Parameter specified as non-null is null: parameter $paramName")
        }
    }

    /** Throws when a platform call that must not return null did. */
    @JvmStatic
    fun checkNotNullExpressionValue(value: Any?, expression: String) {
        if (value == null) {
            throw NullPointerException("$expression must not be null")
        }
    }
}

package checks

/**
 * The Kotlin null and equality checks under the name the home event classes, LogTree and
 * AnalyticsListener import; the work is done by intrinsics.NullChecks.
 */
object NullChecks {
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = intrinsics.NullChecks.areEqual(first, second)

    @JvmStatic
    fun checkNotNullParameter(value: Any?, paramName: String) =
        intrinsics.NullChecks.checkNotNullParameter(value, paramName)

    @JvmStatic
    fun checkNotNullExpressionValue(value: Any?, expression: String) =
        intrinsics.NullChecks.checkNotNullExpressionValue(value, expression)
}

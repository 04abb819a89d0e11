package strings

/** toString() tail used by HintDialogModel: appends the last Boolean field and the closing text. */
object ToStringSupport {
    @JvmStatic
    fun appendBooleanClosing(builder: StringBuilder, value: Boolean, suffix: String): String =
        builder.append(value).append(suffix).toString()
}

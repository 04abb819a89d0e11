package enums

/** Ordinal of an enum constant passed as an untyped value. */
object EnumOrdinals {
    @JvmStatic
    fun ordinalOf(value: Any): Int = (value as Enum<*>).ordinal
}

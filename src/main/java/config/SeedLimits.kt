package config

/** The seeds the generator accepts: an unsigned 32-bit value. */
object SeedLimits {
    val range: LongRange = 0L..4_294_967_295L
}

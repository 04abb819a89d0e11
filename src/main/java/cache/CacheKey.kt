package cache

import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * A key of the image cache: equal keys name the same cached image, and updateDigest feeds what
 * identifies the key into the digest the disk cache names its file after.
 */
interface CacheKey {
    fun updateDigest(messageDigest: MessageDigest)

    override fun equals(other: Any?): Boolean

    override fun hashCode(): Int

    companion object {
        /** The charset keys turn their strings into bytes with. */
        @JvmField
        val CHARSET: Charset = Charsets.UTF_8
    }
}

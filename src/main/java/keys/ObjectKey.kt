package keys

import cache.CacheKey

import java.security.MessageDigest

import kotlin.jvm.internal.AppChecks

/**
 * A [CacheKey] built from an object. The digest is filled from the object's
 * [Object.toString]; [equals] and [hashCode] defer to the object itself.
 */
class ObjectKey(val value: Any) : CacheKey {
    init {
        // The value's equality, hash and digest all come from this object, so it should not change
        // while the key is in use.
        AppChecks.checkNotNull(value)
    }

    override fun updateDigest(messageDigest: MessageDigest) {
        // The digest uses toString while equals uses the value's equals, so equal values with
        // different strings give different digests.
        messageDigest.update(value.toString().toByteArray(CacheKey.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ObjectKey) {
            value == other.value
        } else false
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "ObjectKey{object=$value}"
    }

}

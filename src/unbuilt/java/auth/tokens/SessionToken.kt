/*
 * Holds an optional token and an application id, with empty tokens stored as null, and serializes
 * through a small proxy class that rebuilds the token on read.
 */
package auth.tokens

import common.ValueUtils
import java.io.ObjectStreamException
import java.io.Serializable

class SessionToken(token: String?, @JvmField val applicationId: String) :
    Serializable {
    /**
     * Normalizing empty to null makes equals and hashCode treat an empty and a missing token
     * alike.
     */
    @JvmField
    val token: String? = if (ValueUtils.isNullOrEmpty(token)) null else token

    class SerializedToken(
        @JvmField val token: String?,
        @JvmField val applicationId: String
    ) :
        Serializable {
        /**
         * Deserialization replaces the proxy with a SessionToken, so the constructor's
         * normalization runs again.
         */
        @Throws(ObjectStreamException::class)
        private fun readResolve(): Any =
            SessionToken(token, applicationId)

        companion object {
            private const val serialVersionUID = -2488473066578201069L
        }
    }

    @Throws(ObjectStreamException::class)
    private fun writeReplace(): Any =
        SerializedToken(token, applicationId)

    override fun equals(other: Any?): Boolean {
        if (other !is SessionToken) {
            return false
        }
        return (ValueUtils.areEqual(
            other.token,
            token
        ) && ValueUtils.areEqual(other.applicationId, applicationId))
    }

    override fun hashCode(): Int {
        // A null token contributes 0 to the hash.
        return (token?.hashCode() ?: 0) xor applicationId.hashCode()
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}

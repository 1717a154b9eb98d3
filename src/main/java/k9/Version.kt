/*
 * Packs a major.minor.patch version into one int, 8 bits per part, and compares, hashes and checks
 * equality by that packed code.
 */
package k9

class Version private constructor(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {

    constructor() : this(1, 9, 0)

    /**
     * Example: 2.3.4 gives (2 shl 16) + (3 shl 8) + 4 = 131844; any part outside 0..255 throws
     * during construction.
     */
    val code = if (major in 0..255 && minor in 0..255 && patch in 0..255) {
        major.shl(16) + minor.shl(8) + patch
    } else {
        throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
    }

    override fun compareTo(other: Version) = this.code - other.code

    override fun equals(other: Any?) = (this === other) || (other is Version && this.code == other.code)

    override fun hashCode() = code

    override fun toString() = "$major.$minor.$patch"

    companion object {
        @JvmField
        val CURRENT = Version()
    }
}

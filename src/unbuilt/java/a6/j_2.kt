/*
 * Wraps a Java Class as a c_2, delegating a(), equality, hashing and text to that class.
 */
package a6

class j_2(jClass: Class<*>) : c_2 {
    @JvmField
    val a: Class<*> = jClass

    override fun a(): Class<*> {
        return a
    }

    override fun equals(other: Any?): Boolean {
        return other is j_2 && a == other.a
    }

    override fun hashCode(): Int {
        return a.hashCode()
    }

    override fun toString(): String {
        return "$a (Kotlin reflection is not available)"
    }
}

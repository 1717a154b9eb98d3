package k9

import java.io.Serializable

/**
 * Holds either a plain success value or a Failure wrapping a throwable in one untyped field;
 * toString and exceptionOrNull tell the two apart by checking for Failure.
 */
class Outcome<out T>(val value: Any?) : Serializable {

    class Failure(val exception: Throwable) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }

    override fun equals(other: Any?): Boolean = other is Outcome<*> && value == other.value
    override fun hashCode(): Int = value?.hashCode() ?: 0
    override fun toString(): String = if (value is Failure) value.toString() else "Success($value)"

    companion object {
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? = (value as? Failure)?.exception
    }

}

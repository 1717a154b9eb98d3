package app.ref

import java.util.Collections
import java.util.WeakHashMap

class WeakSetHolder {
    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0

        init {
            // The weak set is created when the class loads and is not kept.
            Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
        }
    }
}

/*
 * Keeps process-wide state in its companion: one shared instance, an initialized flag, a pending
 * list, and a listener set safe for concurrent iteration.
 */
package app.registry

import java.util.concurrent.CopyOnWriteArraySet

class MediationRegistry {

    class ConfigEntry(val name: String, params: HashMap<String, String>) {
        var params: Map<String, String> = params
    }

    companion object {
        var initialized = false
        val instance = MediationRegistry()

        val pending = ArrayList<Any>()
        val listeners = CopyOnWriteArraySet<Any>()
    }
}

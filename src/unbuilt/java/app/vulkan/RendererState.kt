/*
 * Holds the surface and ready flag used by native render calls, guarded by lock.
 */
package app.vulkan

import android.content.Context
import android.view.Surface

class RendererState(val context: Context)
{
    lateinit var mSurface: Surface
    var ready = false
    val lock: Any = Any()
}

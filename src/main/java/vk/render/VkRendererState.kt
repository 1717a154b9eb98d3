/*
 * Renderer record whose lock serializes native calls; initialized marks the first native setup.
 */
package vk.render

import android.content.Context
import android.view.Surface

/**
 * Holds Vulkan renderer state
 */
class VkRendererState(val context: Context) {

    var initialized = false
    val lock = Any()
    lateinit var surface: Surface
}

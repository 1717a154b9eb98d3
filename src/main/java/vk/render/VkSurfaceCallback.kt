package vk.render

import android.view.SurfaceHolder
import dalnorix.CCallJavaFunc

/**
 * Handles surface lifecycle callbacks
 */
class VkSurfaceCallback(private val owner: VkSurfaceView) : SurfaceHolder.Callback {
    /**
     * Handle the surfaceCreated event.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        // Skip if there's no render thread
        val thread = owner.renderThread ?: return

        // Synchronize with the render thread
        thread.let { rt ->
            synchronized(rt) {
                val surface = holder.surface
                // The surface is stored before hasSurface is set, both under the render thread's
                // monitor, so the render loop sees them together.
                owner.surface = surface
                rt.hasSurface = true
            }
        }
    }

    /**
     * Handle the surfaceChanged event.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Synchronize with the render thread, if there is one
        owner.renderThread?.let { rt ->
            synchronized(rt) {
            }
        }

        // Set fixed size according to exact aspect ratio and resolution
        with(holder) {
            setFixedSize(width, height)
        }

        // Sends the new size to native code on every change, even when no render thread exists.
        CCallJavaFunc.WebViewResize(width, height)
    }

    /**
     * Handle the surfaceDestroyed event.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Skip if there's no render thread
        val thread = owner.renderThread ?: return

        // Synchronize with the render thread
        thread.let { rt ->
            synchronized(rt) {
                // Clearing hasSurface makes the render loop release native resources on its next
                // waiting pass.
                owner.surface = null
                rt.hasSurface = false
            }
        }
    }
}

/*
 * Passes surface lifecycle events to a VulkanView's render thread. Creation and destruction set or
 * clear the view's surface and the thread's rendering flag while holding the thread's monitor, the
 * same monitor its run loop takes. A size change fixes the buffer size and forwards the new
 * dimensions.
 */
package app.vulkan

import android.view.SurfaceHolder
import dalnorix.CCallJavaFunc

class SurfaceCallback(
    private val owner: VulkanView
):
    SurfaceHolder.Callback
{
    override fun surfaceCreated (holder: SurfaceHolder)
    {
        // Before the view is attached there is no render thread, so the event is ignored.
        val renderThread = owner.renderThread ?: return

        val surface = holder.surface
        surface.toString()

        synchronized (renderThread) {
            owner.surface = surface
            renderThread.rendering = true
        }
    }

    override fun surfaceDestroyed (holder: SurfaceHolder)
    {
        val renderThread = owner.renderThread ?: return

        synchronized (renderThread) {
            owner.surface = null

            renderThread.rendering = false
        }
    }

    override fun surfaceChanged (holder: SurfaceHolder, format: Int, w: Int, h: Int)
    {
        owner.renderThread?.let { renderThread ->
            synchronized (renderThread)
            {
            }
        }

        holder.setFixedSize (w, h)

        CCallJavaFunc.WebViewResize (w, h)
    }
}

/*
 * Drives a native Vulkan render loop on its own thread, tied to the view's window attachment.
 * Attaching starts a RenderThread and detaching sets quit and joins it. SurfaceCallback sets
 * surface and rendering under the thread's monitor. The loop idles in 10 ms sleeps, hands a
 * surface to native code through attachSurface while needsInit is set, and otherwise calls
 * runRenderThread once per pass. Native calls take the RendererState lock, and native state is
 * deleted when rendering stops or the loop exits.
 */
package app.vulkan

import android.app.Application
import android.view.Surface
import android.view.SurfaceView
import dalnorix.WrapJNI

class VulkanView (context: Application):
    SurfaceView (context)
{
    var mVkRenderer: RendererState? = null
        get() = field
        set(renderer)
        {
            field = renderer
        }

    var renderThread: RenderThread? = null
        get() = field
        set(renderThread)
        {
            field = renderThread
        }

    private val tag = VulkanView::class.java.simpleName

    /**
     * True while detached, so a repeated attach without a detach starts no second thread.
     */
    internal var paused = true
    /**
     * Null means no surface yet, and attachSurface then reports that it must retry.
     */
    internal var surface: Surface? = null

    inner class RenderThread:
        Thread (android.support.v4.media.PushTokenListener.b ("VKThread", this@VulkanView.id))
    {
        /**
         * True until native state exists for a surface, and set again after teardown so the next
         * surface is attached.
         */
        var needsInit = true
        /**
         * Checked on each pass, so the loop ends after the current sleep or native call.
         */
        var quit = false
        var rendering = false

        /**
         * Returns true while there is no surface yet, so the next loop tries again.
         */
        fun attachSurface (surface: Surface?): Boolean
        {
            surface.toString()

            if (surface == null)
                return true

            // Marks rendering even before surfaceCreated runs, so the next pass renders instead of
            // idling.
            rendering = true

            // mVkRenderer is null at start and after teardown, so a fresh state is made here.
            if (mVkRenderer == null) {
                mVkRenderer = RendererState(this@VulkanView.context)
            }

            mVkRenderer?.let { state ->
                surface.toString()
                state.mSurface = surface
            }

            // Both branches create the native render thread under the state lock; only the second
            // records ready.
            if (mVkRenderer!!.ready) {
                mVkRenderer?.let { state ->
                    synchronized (state.lock) {
                        WrapJNI.onCreateRenderThread(state.mSurface)
                    }
                }
            }
            else {
                mVkRenderer?.let { state ->
                    synchronized (state.lock) {
                        WrapJNI.onCreateRenderThread(state.mSurface)
                        state.ready = true
                    }
                }
            }

            // False clears needsInit in run, so later passes render.
            return false
        }

        override fun run()
        {
            try {
                while (!quit) {
                    while (!quit && !rendering) {
                        synchronized (this)
                        {
                            // Rendering stopped after a successful attach: native state is deleted
                            // once, and setting needsInit keeps this from repeating while idle.
                            if (!rendering && !needsInit) {
                                mVkRenderer!!.let { state ->
                                    synchronized (state.lock) {
                                        WrapJNI.deleteRenderThread()
                                    }
                                }

                                mVkRenderer = null
                                needsInit = true
                            }
                        }
                        Thread.sleep(10)

                        // Leaves the idle loop to try attaching without waiting for rendering to
                        // become true.
                        if (needsInit) {
                            break
                        }
                    }
                    if (needsInit) {
                        // With no surface this returns true and polling goes on every 10 ms; with
                        // a surface it returns false and the next pass renders.
                        needsInit = attachSurface (surface)
                    }
                    else if (!quit) {
                        mVkRenderer!!.let { state ->
                            synchronized (state.lock) {
                                WrapJNI.runRenderThread()
                            }
                        }
                    }
                    else {
                        break
                    }
                }// while(!quit)
            }
            finally {
                // Runs on quit or on an exception; after a teardown mVkRenderer is null, so
                // nothing is deleted twice.
                mVkRenderer?.let { state ->
                    synchronized (state.lock) {
                        WrapJNI.deleteRenderThread()
                    }
                }
            }
        }// fun run()
    }// class RenderThread

    /**
     * Keeps thread start and quit-and-join from interleaving.
     */
    internal val lock = Any()

    init
    {
        holder.addCallback (SurfaceCallback (this))
    }

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow ()

        synchronized (lock) {
            if (paused) {
                renderThread = RenderThread()
                renderThread?.start()
            }
            paused = false
        }
    }

    override fun onDetachedFromWindow()
    {
        synchronized (lock)
        {
            renderThread?.let { thr ->
                thr.quit = true
                try {
                    // Waits for run, including its finally teardown, before the view detaches.
                    thr.join()
                }
                catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            }
            paused = true
        }

        super.onDetachedFromWindow ()
    }
}

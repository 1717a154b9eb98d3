package vk.render

import android.app.Application
import android.view.Surface
import android.view.SurfaceView
import dalnorix.WrapJNI

/**
 * VkSurfaceView - A SurfaceView implementation that uses Vulkan for rendering.
 *
 * This class manages a separate thread for Vulkan rendering to avoid blocking the UI thread.
 */
class VkSurfaceView(context: Application) : SurfaceView(context) {

    // Thread handling

    /**
     * Thread for Vulkan rendering operations
     */
    inner class VkRenderThread : Thread("VKThread" + this@VkSurfaceView.id) {
        @JvmField
        var stopRequested = false
        var hasSurface = false
        /**
         * Starts true so the first pass attaches a surface before runRenderThread is called on a
         * renderer.
         */
        var needsRecreate = true  // Track if recreation is needed

        override fun run() {
            try {
                while (!stopRequested) {
                    // Wait for surface or stop signal
                    while (!stopRequested && !hasSurface) {
                        // This is the same monitor the surface callbacks hold. Once needsRecreate
                        // is set, teardown runs only once for each loss of the surface.
                        synchronized(this) {
                            if (!hasSurface && !needsRecreate) {
                                mVkRenderer!!.let {
                                    synchronized(it.lock) {
                                        // Clean up existing resources
                                        WrapJNI.deleteRenderThread()
                                    }
                                }
                                mVkRenderer = null  // Explicitly clear reference
                                needsRecreate = true  // Mark for recreation
                            }
                        }

                        // Polls every 10 ms until a surface arrives, a stop is requested or
                        // recreation is pending.
                        sleep(10)
                        if (needsRecreate) {
                            break  // Break inner loop to handle recreation
                        }
                    }

                    // Handle surface recreation if needed
                    if (needsRecreate) {
                        // True means no surface was available yet, so the next pass retries. False
                        // means native resources were created.
                        synchronized(this) {
                            needsRecreate = attachSurface(surface)
                        }
                    } else {
                        // Stop is checked again so a stop requested during the wait skips the
                        // render pass.
                        if (stopRequested) return

                        mVkRenderer!!.let {
                            synchronized(it.lock) {
                                WrapJNI.runRenderThread()
                            }
                        }
                    }
                }
            } finally {
                // Ensure resources are cleaned up when thread exits
                mVkRenderer?.let {
                    // Runs on normal exit and on exceptions, but only while a renderer still
                    // exists.
                    synchronized(it.lock) {
                        WrapJNI.deleteRenderThread()
                    }
                }
            }
        }

        /**
         * Attach surface and initialize or restore renderer
         */
        fun attachSurface(surface: Surface?): Boolean {
            if (surface == null) {
                return true
            }

            hasSurface = true

            // Create new renderer if needed
            if (mVkRenderer == null) {
                // A new state starts uninitialized, so the first-initialization branch below runs.
                mVkRenderer = VkRendererState(context)
            }

            // Always set the current surface
            mVkRenderer?.let {
                it.surface = surface
            }

            // Initialize or restore Vulkan resources
            if (!mVkRenderer?.initialized!!) {
                // First initialization
                mVkRenderer?.let {
                    // Both branches call onCreateRenderThread. Only this one marks the state
                    // initialized.
                    synchronized(it.lock) {
                        WrapJNI.onCreateRenderThread(it.surface)
                        it.initialized = true
                    }
                }
            } else {
                // Restore after recreation
                mVkRenderer?.let {
                    synchronized(it.lock) {
                        WrapJNI.onCreateRenderThread(it.surface)
                    }
                }
            }

            // Successfully handled recreation
            return false
        }
    }

    // State
    val TAG = VkSurfaceView::class.java.simpleName

    @JvmField
    var renderThread: VkRenderThread? = null
    var mVkRenderer: VkRendererState? = null
    var surface: Surface? = null

    /**
     * Initialize the view and add a lifecycle callback
     */
    init {
        val callback = VkSurfaceCallback(this)
        holder.addCallback(callback)
    }

    // Synchronization primitives
    /**
     * True while no render thread runs for this view (before the first attach or resume, and after a
     * detach or the activity's SleepProc); the next attach or ResumeProc then builds a fresh thread.
     */
    @JvmField
    var paused = true
    @JvmField
    val threadLock = Any()

    /**
     * Lifecycle state management
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        synchronized(threadLock) {
            // Repeated attaches create no second thread until a detach resets paused.
            if (paused) {
                renderThread = VkRenderThread()
                renderThread!!.start()
            }
            paused = false
        }
    }

    override fun onDetachedFromWindow() {
        // Clean up thread first with synchronization
        synchronized(threadLock) {
            // The loop checks stopRequested between passes. join waits for it to exit and finish native
            // cleanup.
            renderThread?.let { thread ->
                thread.stopRequested = true
                try {
                    thread.join()
                } catch (e: InterruptedException) {
                    // Restores the interrupt status for the caller.
                    Thread.currentThread().interrupt()
                    // Continue with cleanup
                }
            }

            // Lets the next attach create a fresh render thread.
            paused = true
        }

        super.onDetachedFromWindow()
    }
}

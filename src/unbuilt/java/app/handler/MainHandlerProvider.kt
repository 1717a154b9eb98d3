package app.handler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerProvider {

    @Volatile
    private var choreographer: Choreographer? = null

    // The main-thread dispatcher, or null where it could not be built
    @JvmField
    val dispatcher: HandlerDispatcherBase?

    init {
        // Builds the main-thread dispatcher; a failure yields null
        val result: Any = try {
            HandlerContext(createAsyncHandler(Looper.getMainLooper()))
        } catch (e: Throwable) {
            a5.d_2.e(e)
        }
        dispatcher = (if (result is l9.g_2.a_2) null else result) as HandlerDispatcherBase?
    }

    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler {
        // Handler.createAsync is reached by reflection. Where it is missing this throws, and the
        // init catch turns that into a null dispatcher.
        val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        // createAsync is static, so the receiver is null.
        val result = method.invoke(null, looper)
        return result as Handler
    }
}

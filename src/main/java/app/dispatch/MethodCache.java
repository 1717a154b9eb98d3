package app.dispatch;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

/** Static holder for a cached {@link Method}, a flag and a lock object. */
@RequiresApi(23)
public final class MethodCache {

    /**
     * Mutable statics, shared by every caller in the process.
     */
    public static Method method;
    public static boolean initialized;
    public static final Object lock = new Object();
}

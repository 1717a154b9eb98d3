/*
 * Builds JDK dynamic proxies for an interface and supplies a handler that forwards each proxied
 * call to a BindContext object. The handler reloads the called method's declaring class through
 * the target's own class loader. The proxy interface and the target may therefore come from
 * different loaders, as long as class names and method signatures match.
 */
package proxy;

import android.os.Build;

import binding.BindContext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Utility class for creating proxy objects.
 */
public final class ProxyFactory
{
    @RequiresApi( Build.VERSION_CODES.KITKAT )
    public static final class ReflectiveInvocationHandler implements InvocationHandler
    {
        public final Object target;

        public ReflectiveInvocationHandler(@NonNull final BindContext target)
        {
            this.target = target;
        }

        @Override
        public final Object invoke(final Object proxy, @NonNull final Method method, @Nullable final Object[] args) throws Throwable
        {
            try
            {
                // Resolve the same method through the target's class loader and forward the call to it
                final ClassLoader classLoader     = target.getClass().getClassLoader();
                // With initialize set to true, forName runs the class's static initializer if it
                // has not run yet. A missing class raises ClassNotFoundException, which the
                // ReflectiveOperationException branch below handles.
                final Class<?>    targetClass     = Class.forName( method.getDeclaringClass().getName(), true, classLoader );
                // getDeclaredMethod finds only methods declared directly in that class, not
                // inherited ones, so the method must be declared there under the same name and
                // parameter types.
                final Method      targetMethod    = targetClass.getDeclaredMethod( method.getName(), method.getParameterTypes() );

                return targetMethod.invoke( target, args );
            }
            catch (InvocationTargetException e)
            {
                // Unwraps the reflective wrapper so the caller sees the exception the target
                // method itself threw.
                throw e.getTargetException();
            }
            catch (ReflectiveOperationException e)
            {
                // Lookup and access failures are rethrown unchecked, with the method named in the
                // message.
                throw new RuntimeException( "Reflection failed for method " + method, e );
            }
        }
    }

    /*
     * Creates a dynamic proxy implementation of [T] that delegates all method invocations to [invocationHandler].
     *
     * @param interfaceClass The interface class to create a proxy for.
     * @return A new instance of the dynamic proxy implementation of [T], or null if [invocationHandler] is null.
     */
    @Nullable
    public static <T> T createProxy(@NonNull final Class<T> interfaceClass, @Nullable final InvocationHandler invocationHandler)
    {
        if (invocationHandler == null)
        {
            return null;
        }

        final Class<?>[] interfaces = { interfaceClass };

        // The proxy class is defined in ProxyFactory's class loader, so interfaceClass must be
        // visible from that loader or newProxyInstance throws IllegalArgumentException.
        return interfaceClass.cast( Proxy.newProxyInstance( ProxyFactory.class.getClassLoader(), interfaces, invocationHandler ) );
    }
}

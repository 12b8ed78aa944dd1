package reflect.proxy;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Utilities for creating dynamic InvocationHandler-based proxies with a type-safe API.
 */
public final class ProxyUtils {

    /**
     * Creates a proxy implementing {@code clazz} that forwards all calls to
     * {@code invocationHandler}, or returns null if the handler is null.
     */
    @Nullable
    public static <T> T createProxy(@NonNull Class<T> clazz, @Nullable InvocationHandler invocationHandler) {
        // A null handler yields a null proxy rather than an exception.
        if (invocationHandler == null) {
            return null;
        }
        // The proxy is defined in this class's loader, so clazz must be an interface visible from
        // that loader.
        return clazz.cast(Proxy.newProxyInstance(
                ProxyUtils.class.getClassLoader(),
                new Class<?>[] {clazz},
                invocationHandler
        ));
    }


    /**
     * Return an {@link InvocationHandler} which delegates all invocations to {@code delegate},
     * resolving methods as described in {@link InvocationDelegate#invoke}.
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static InvocationHandler asInvocationHandler(@Nullable Object delegate) {
        if (delegate == null) {
            return null;
        }
        return new InvocationDelegate(delegate);
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static final class InvocationDelegate implements InvocationHandler {
        @NonNull
        public final Object target;

        public InvocationDelegate(@NonNull Object target) {
            this.target = target;
        }

        /**
         * Invokes the method on the target with the same signature (name and parameter types),
         * looking up its declaring class through the target's class loader.
         */
        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ClassLoader classLoader = target.getClass().getClassLoader();
            try {
                // The declaring class is resolved again by name in the target's loader, so the
                // call still works when the proxy's interface came from a different loader than
                // the target.
                Class<?> clazz = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
                // getDeclaredMethod sees only methods declared directly on that class, not
                // inherited ones.
                Method delegateMethod = clazz.getDeclaredMethod(method.getName(), method.getParameterTypes());
                return delegateMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrow the exception thrown by the target method itself.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Lookup failures, such as a missing class or method, surface unchecked with the
                // method in the message.
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }
}

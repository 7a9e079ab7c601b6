package proxy;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/**
 * Генерация прокси на базе {@link Proxy#newProxyInstance(ClassLoader, Class[], InvocationHandler)}
 */
public abstract class ProxyUtils {

    /**
     * Wraps the given invocation handler into a proxy implementing the given interface.
     *
     * @param handler  the invocation handler for the returned object
     * @param clientClass  the interface the returned object must be an implementation of
     * @param <T> the wrapped object's class.
     * @return the proxy object, or null if handler is null.
     */
    public static <T> T newProxy(Class<T> clientClass, InvocationHandler handler) {
        // A null handler gives a null proxy rather than an exception.
        if (handler == null) {
            return null;
        }
        // The proxy is defined in this class's loader, so clientClass must be visible from that
        // loader.
        return clientClass.cast(Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(), new Class<?>[]{clientClass}, handler));
    }

    /**
     * Only handlers made by createHandler can be unwrapped. Any other handler type fails the cast
     * with ClassCastException.
     */
    public static Object unwrap(InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return ((TargetInvocationHandler)handler).getTarget();
    }

    /**
     * A null target gives a null handler, so newProxy(cls, createHandler(null)) returns null.
     */
    public static InvocationHandler createHandler(Object target) {
        if (target == null) {
            return null;
        }
        return new TargetInvocationHandler(target);
    }

    /**
     * Finds a method in another class loader, using reflection API.
     * @param method  the method, from one class loader, we want to find in another baseloader
     * @param baseloader  the class loader to be used for finding a method
     * @throws ClassNotFoundException in case no such class in given baseloader
     * @throws NoSuchMethodException in case expected class does not contain such method
     */
    public static Method resolveMethod(Method method, ClassLoader baseloader) throws ClassNotFoundException, NoSuchMethodException {
        // Only the class name crosses loaders. The parameter types still come from the original
        // loader, so they must be the same Class objects in baseloader, or the lookup fails.
        Class<?> cls = Class.forName(method.getDeclaringClass().getName(), true, baseloader);
        Class<?>[] parameters = method.getParameterTypes();
        // getDeclaredMethod sees only methods declared on that exact class, not inherited ones.
        Method methodImpl = cls.getDeclaredMethod(method.getName(), parameters);
        return methodImpl;
    }

    /**
     * Инкапсулирует целевой объект, передаваемый при инициализации, держим read-only
     */
    private static class TargetInvocationHandler implements InvocationHandler {
        private final Object target;

        public TargetInvocationHandler(Object target) {
            this.target = target;
        }

        public Object getTarget() {
            return target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The method is resolved again on every call against the target's own loader, so the
            // target may come from a different loader than the interface.
            ClassLoader loader = target.getClass().getClassLoader();
            try {
                Method methodImpl = resolveMethod(method, loader);
                return methodImpl.invoke(target, args);
            } catch (InvocationTargetException e) {
                // exception thrown from target object's method itself
                Throwable exception = e.getTargetException();
                // Rethrown unwrapped so callers see the target's exception as if they had called
                // it directly.
                throw exception;
            } catch (ReflectiveOperationException t) {
                // the method could not be found or invoked in the target's class loader
                throw new RuntimeException("Reflection failed for method "+method, t);
            }
        }
    }

    /**
     * The code must match exactly. The ":dev" form counts only on eng and userdebug builds.
     */
    public static boolean isEnabledFor(Collection<String> activeOptions, String clientCode) {
        return activeOptions.contains(clientCode)
                || (isDebugBuild() && activeOptions.contains(clientCode + ":dev"));
    }

    private static boolean isDebugBuild() {
        String buildType = Build.TYPE;
        return "eng".equals(buildType) || "userdebug".equals(buildType); // eng and userdebug builds
    }
}

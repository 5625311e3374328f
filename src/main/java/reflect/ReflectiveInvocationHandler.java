/*
 * Serves a dynamic proxy by forwarding each call to a ProxyTarget. The target must have a method
 * that matches the interface method's declaring class, name and parameter types as seen through
 * ProxyTarget's class loader.
 */
package reflect;

import shared.ProxyTarget;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvocationHandler implements InvocationHandler {
    public final ProxyTarget target;

    public ReflectiveInvocationHandler(ProxyTarget proxyTarget) {
        this.target = proxyTarget;
    }

    // Looks the called method up again through the target's class loader and invokes it on the target.
    @Override 
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        ProxyTarget proxyTarget = this.target;
        ClassLoader classLoader = ProxyTarget.class.getClassLoader();
        try {
            // getDeclaredMethod finds only methods declared directly on that class, not inherited
            // ones; passing true initializes the class when it is loaded.
            return Class.forName(method.getDeclaringClass().getName(), true, classLoader).getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(proxyTarget, args);
        } catch (InvocationTargetException e) {
            // Rethrows what the target threw, so the proxy caller sees the original throwable
            // rather than InvocationTargetException.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e2) {
            // Lookup and access failures become an unchecked exception that names the method.
            throw new RuntimeException("Reflection failed for method " + method, e2);
        }
    }
}

/*
 * Reflection proxy handler that keeps the proxied interface, a method map, two Kotlin Lazy hooks
 * and an interceptor list. It passes every call, with all of these plus the proxy, the method and
 * the arguments, to ProxyInvocations.handleInvocation. This class never reads the Lazy values
 * itself.
 */
package R7;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

class ProxyInvocationHandler implements InvocationHandler {

    private final Class proxyInterface;

    private final Map methodMap;

    private final Lazy beforeHook;

    private final Lazy afterHook;

    private final List interceptorList;

    public ProxyInvocationHandler(Class proxyInterface, Map methodMap, Lazy beforeHook, Lazy afterHook, List interceptorList) {
        this.proxyInterface = proxyInterface;
        this.methodMap = methodMap;
        this.beforeHook = beforeHook;
        this.afterHook = afterHook;
        this.interceptorList = interceptorList;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)  {
        return ProxyInvocations.handleInvocation(proxyInterface, methodMap, beforeHook, afterHook, interceptorList, proxy, method, args);
    }
}

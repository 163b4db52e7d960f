/*
 * Creates objects through a stored reflective method, invoked statically with the requested class
 * and Object.class, but first rejects any type the instantiability check describes as
 * non-instantiable.
 */
package allocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ObjectInputStreamAllocator extends UnsafeAllocator {
    public final Method method;

    public ObjectInputStreamAllocator(Method method) {
        this.method = method;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public final <T> T allocate(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        String reason =  InstantiabilityChecker.describeNonInstantiable(cls);
        // A non-null description means cls cannot be allocated, and throwing AssertionError here
        // keeps the reflective call from running.
        if (reason != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + reason);
        }
        return (T) method.invoke(null, cls, Object.class);
    }
}

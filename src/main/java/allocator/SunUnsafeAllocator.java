/*
 * Creates instances by reflectively calling allocateInstance on a stored Unsafe object, after
 * InstantiabilityChecker rejects interfaces and abstract classes with an AssertionError.
 */
package allocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Allocates through sun.misc.Unsafe.allocateInstance, so no constructor runs.
 */
public final class SunUnsafeAllocator extends UnsafeAllocator {
    private final Method allocateInstance;
    private final Object unsafe;

    public SunUnsafeAllocator(Method allocateInstance, Object unsafe) {
        this.allocateInstance = allocateInstance;
        this.unsafe = unsafe;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T allocate(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        String reason = InstantiabilityChecker.describeNonInstantiable(cls);
        if (reason != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + reason);
        }
        // Errors raised inside allocateInstance reach the caller wrapped in
        // InvocationTargetException; the result is cast to T without a check.
        return (T) allocateInstance.invoke(unsafe, cls);
    }
}

/*
 * Creates instances by reflectively calling a static newInstance method with the class and a
 * stored constructor id, after InstantiabilityChecker turns away interfaces and abstract classes.
 */
package allocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Allocates through ObjectStreamClass.newInstance with the constructor id of Object.
 */
public final class ConstructorIdAllocator extends UnsafeAllocator {
    private final int constructorId;
    private final Method newInstance;

    public ConstructorIdAllocator(int constructorId, Method newInstance) {
        this.constructorId = constructorId;
        this.newInstance = newInstance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T allocate(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        String reason = InstantiabilityChecker.describeNonInstantiable(cls);
        if (reason != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + reason);
        }
        // The receiver is null, so the method runs as a static call; an exception thrown inside it
        // arrives wrapped in InvocationTargetException.
        return (T) newInstance.invoke(null, cls, constructorId);
    }
}

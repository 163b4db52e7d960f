/*
 * Picks one way to create objects when the class loads, trying reflective hooks in a fixed order:
 * allocateInstance through the theUnsafe field, then the constructor-id methods of
 * ObjectStreamClass, then newInstance on ObjectInputStream, and otherwise a ThrowingAllocator.
 * Each attempt swallows any Exception and leaves unsafeAllocator null, which moves the search on
 * to the next hook. Callers reach the chosen strategy through instance and its allocate method.
 */
package allocator;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class UnsafeAllocator {

    /**
     * Declares the reflective checked exceptions so implementations can pass them straight up from
     * Method.invoke.
     */
    public abstract <T> T allocate(Class<T> cls) throws IllegalAccessException, InvocationTargetException;

    /**
     * Allocator from the first strategy that works on this runtime.
     */
    public static final UnsafeAllocator instance;

    static {

        // Try sun.misc.Unsafe.
        UnsafeAllocator unsafeAllocator = null;
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", new Class[]{Class.class});
            unsafeAllocator = new SunUnsafeAllocator(allocateInstance, unsafe);
        } catch (Exception ignored) {
        }
        // Because instance is a static final, each path must assign it exactly once, and the
        // nested else blocks keep every path to a single assignment.
        if (unsafeAllocator != null) {
            instance = unsafeAllocator;
        } else {

            // Try ObjectStreamClass's hidden constructor-id APIs.
            try {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId",
                        Class.class);
                getConstructorId.setAccessible(true);

                // The id looked up is the one for Object's constructor, and it is handed to
                // ConstructorIdAllocator; a null result fails the Integer unboxing and falls into
                // the catch.
                int constructorId = (Integer) getConstructorId.invoke(null, Object.class);

                Method newInstance = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class,
                        int.class);
                newInstance.setAccessible(true);
                unsafeAllocator = new ConstructorIdAllocator(constructorId, newInstance);
            } catch (Exception ignored) {
            }
            if (unsafeAllocator != null) {
                instance = unsafeAllocator;
            } else {

                // Try hacking ObjectInputStream.
                try {
                    Method newInstance = ObjectInputStream.class.getDeclaredMethod("newInstance",
                            Class.class, Class.class);
                    newInstance.setAccessible(true);
                    unsafeAllocator = new ObjectInputStreamAllocator(newInstance);
                } catch (Exception ignored) {
                }
                if (unsafeAllocator != null) {
                    instance = unsafeAllocator;
                } else {

                    // Give up and use the last-resort allocator.
                    instance = new ThrowingAllocator();
                }

            }
        }

    }

}

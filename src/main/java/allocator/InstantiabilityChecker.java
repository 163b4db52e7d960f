package allocator;

import java.lang.reflect.Modifier;

/**
 * Tells why a class can't be given a new instance without calling a constructor.
 */
public final class InstantiabilityChecker {
    private InstantiabilityChecker() {
    }

    /**
     * Returns a reason when cls is an interface or an abstract class, otherwise null.
     */
    public static String describeNonInstantiable(Class<?> cls) {
        int modifiers = cls.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Interface name: " + cls.getName();
        }
        if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Class name: " + cls.getName();
        }
        return null;
    }
}

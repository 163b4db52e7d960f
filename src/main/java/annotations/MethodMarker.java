package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a callback method; it carries no behaviour.
 */
@Documented
@Target(ElementType.METHOD)
public @interface MethodMarker {
}

package descriptor;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Holds the type and the descriptor this one was made from (null for an original).
 */
public abstract class BaseDescriptor implements TypedDescriptor {
    protected final KotlinType type;
    private final TypedDescriptor original;

    public BaseDescriptor(KotlinType type, TypedDescriptor original) {
        this.type = type;
        this.original = original != null ? original : this;
    }

    @Override
    public KotlinType getType() {
        return type;
    }

    public TypedDescriptor getOriginal() {
        return original;
    }
}

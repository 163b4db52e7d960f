/*
 * A Kotlin reflection visibility named protected_static that normalizes to plain Protected and has
 * its own internal display name.
 */
package app.visibility2;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public final class ProtectedStaticVisibility extends Visibility {
    /**
     * The single shared instance passes true as the second constructor argument to Visibility.
     */
    public static final ProtectedStaticVisibility INSTANCE = new ProtectedStaticVisibility("protected_static", true);

    @Override // descriptors.Visibility
    public final Visibility normalize() {
        // The normalized form is always Protected, whatever the constructor was given.
        return Visibilities.Protected.INSTANCE;
    }

    public ProtectedStaticVisibility(String str, boolean z10) {
        super(str, z10);
    }

    @Override // descriptors.Visibility
    public final String getInternalDisplayName() {
        return "protected/*protected static*/";
    }
}

/*
 * Bundles the components and type parameter resolver for resolving types, with default type
 * qualifiers computed from a supplied lazy only on first read; the module descriptor and storage
 * manager are fetched from the components on each access.
 */
package app.resolve.context

import app.resolve.descriptors.ModuleDescriptor
import app.resolve.qualifiers.TypeQualifiers
import app.resolve.types.TypeResolver
import kotlin.reflect.jvm.internal.impl.storage.n_2

/**
 * Context for resolving types, with lazily computed default [TypeQualifiers].
 */
class ResolverContext(
        val components: Components,
        val typeParameterResolver: TypeParameterResolver,
        val delegateForDefaultTypeQualifiers: Lazy<TypeQualifiers>
) {
    /**
     * Reading this runs the merge held in the delegate, which may in turn read an outer context's
     * qualifiers.
     */
    val defaultTypeQualifiers: TypeQualifiers by delegateForDefaultTypeQualifiers

    /**
     * Created once per context, using the same type parameter resolver this context holds.
     */
    val typeResolver = TypeResolver(this, typeParameterResolver)

    val moduleDescriptor: ModuleDescriptor
        get() = components.moduleDescriptor()

    val storageManager: n_2
        get() = components.storageManager()
}

package app.resolve.context

import annotation.Annotations
import app.resolve.annotations.AnnotationContainer
import app.resolve.descriptors.DeclarationDescriptor

/**
 * Create a new ResolverContext for a containing declaration.
 * A type parameter resolver is created when an [annotationContainer] is given,
 * otherwise the outer context's one is reused.
 */
fun create(
        outerContext: ResolverContext,
        containingDeclaration: DeclarationDescriptor,
        annotationContainer: AnnotationContainer? = null
): ResolverContext {
    // The merge is deferred until defaultTypeQualifiers is first read; NONE mode takes no lock, so
    // concurrent first reads may merge twice.
    val delegateForDefaultTypeQualifiers = lazy(LazyThreadSafetyMode.NONE) {
        outerContext.components.qualifiers().resolver().mergeDefaultQualifiers(outerContext.defaultTypeQualifiers, containingDeclaration.annotations)
    }

    val components = outerContext.components
    // A container gives a fresh resolver starting at index 0; otherwise the outer context's
    // resolver is shared.
    val typeParameterResolver = annotationContainer?.let {
        LazyTypeParameterResolver(outerContext, containingDeclaration, it, 0)
    } ?: outerContext.typeParameterResolver

    return ResolverContext(
            components,
            typeParameterResolver,
            delegateForDefaultTypeQualifiers)
}

/**
 * Create a new ResolverContext for the same class container (copy this's components), new Annotations and same TypeParameterResolver.
 * So TypeQualifiers will modified by new Annotations. Returns this context when there are no additional annotations.
 */
fun ResolverContext.withAdditionalAnnotations(additionalAnnotations: Annotations): ResolverContext {
    // Returning the same instance keeps qualifiers already merged instead of redoing the merge.
    if (additionalAnnotations.isEmpty()) {
        return this
    } else {
        return ResolverContext(
                components,
                typeParameterResolver,
                lazy(LazyThreadSafetyMode.NONE) {
                    // Reading defaultTypeQualifiers here forces this context's own lazy merge
                    // first.
                    components.qualifiers().resolver().mergeDefaultQualifiers(defaultTypeQualifiers, additionalAnnotations)
                })
    }
}

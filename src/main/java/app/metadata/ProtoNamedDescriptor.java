package app.metadata;

import descriptors.SourceElement;

/**
 * Source element that can report the name of its declaration.
 */
public interface ProtoNamedDescriptor extends SourceElement {
    String getName();
}

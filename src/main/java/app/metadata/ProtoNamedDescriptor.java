/*
 * SourceElement that also reports a name through getName.
 */
package app.metadata;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

public interface ProtoNamedDescriptor extends SourceElement {
    String getName();
}

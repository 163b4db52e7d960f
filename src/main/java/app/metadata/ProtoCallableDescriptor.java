/*
 * Callable member descriptor that also has ProtoDescriptor's protobuf data.
 */
package app.metadata;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public interface ProtoCallableDescriptor extends CallableMemberDescriptor, ProtoDescriptor {
}

/*
 * Kotlin reflection member descriptor that also exposes a protobuf MessageLite through getProto,
 * with the TypeTable and NameResolver used to resolve its type and name references, plus a
 * ProtoNamedDescriptor origin.
 */
package app.metadata;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.MemberDescriptor;

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable;

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;

public interface ProtoDescriptor extends DeclarationDescriptor, MemberDescriptor {
    MessageLite getProto();

    TypeTable getTypeTable();

    NameResolver getNameResolver();

    ProtoNamedDescriptor getOriginSource();
}

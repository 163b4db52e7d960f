package app.metadata;

import descriptors.DeclarationDescriptor;
import descriptors.MemberDescriptor;

import serialization.NameResolver;
import serialization.TypeTable;

import kotlin.reflect.jvm.internal.impl.protobuf.p_2;

/**
 * Member descriptor that bundles its proto, type table, name resolver and origin source.
 */
public interface ProtoDescriptor extends DeclarationDescriptor, MemberDescriptor {
    p_2 getProto();

    TypeTable getTypeTable();

    NameResolver getNameResolver();

    ProtoNamedDescriptor getOriginSource();
}

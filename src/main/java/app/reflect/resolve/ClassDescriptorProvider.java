package app.reflect.resolve;

import declarations.DeclaredClass;
import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Looks up declared classes by package name, by simple name within a package, or by ClassId.
 */
public interface ClassDescriptorProvider {
   Collection<DeclaredClass> getPackageFragments(FqName packageName);

   boolean hasTopLevelClass(FqName packageName, Name name);

   DeclaredClass getClassDescriptor(ClassId classId);
}

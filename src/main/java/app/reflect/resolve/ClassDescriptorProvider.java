/*
 * Lets callers list the class descriptors in a package, test whether a package holds a top-level
 * class with a given name, and fetch one descriptor by its ClassId.
 */
package app.reflect.resolve;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

public interface ClassDescriptorProvider {
   Collection<ClassDescriptor> getPackageFragments(FqName packageName);

   boolean hasTopLevelClass(FqName packageName, Name name);

   ClassDescriptor getClassDescriptor(ClassId classId);
}

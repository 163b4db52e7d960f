package descriptor

import descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class LabeledClassContext(private val classDescriptor: ClassDescriptor, receiverType: KotlinType, private val customLabelName: Name?) : TypedContext(receiverType, null), NamedDescriptor {
	/**
	 * This is null unless a custom label was given. The class name is never used here.
	 */
	override val name: Name? get() = customLabelName

	override fun toString(): String = "$type: Ctx { $classDescriptor }"
}

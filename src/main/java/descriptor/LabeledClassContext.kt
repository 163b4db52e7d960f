/*
 * Class context descriptor that carries an optional custom label as its name.
 */
package descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class LabeledClassContext(private val classDescriptor: ClassDescriptor, receiverType: KotlinType, private val customLabelName: Name?) : BaseDescriptor(receiverType, null), NamedDescriptor {
	/**
	 * Null when no custom label was given.
	 */
	override fun getName(): Name? = customLabelName

	override fun toString(): String = "$type: Ctx { $classDescriptor }"
}

package description

/**
 * The capture description that the preview shows under each card; blank means the built-in text.
 */
class DescriptionProvider private constructor() {
    var description: String = ""

    fun asDescString(): String = description

    companion object {
        private val instance = DescriptionProvider()

        fun getDescription(): DescriptionProvider = instance
    }
}

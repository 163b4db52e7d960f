package app.visibility2

object PackageVisibility : descriptors.Visibility(name = "package", isInternal = false) {
    override val displayName: String
        get() = "public/*package*/"

    override val normalize: descriptors.Visibility
        get() = descriptors.Visibilities.Private

    /**
     * Returns 0 for itself, 1 against public or internal, and -1 for any other visibility.
     */
    override fun compareTo(visibility: descriptors.Visibility): Int? = when (visibility) {
        this -> 0
        descriptors.Visibilities.Public, descriptors.Visibilities.Internal -> 1
        else -> -1
    }
}

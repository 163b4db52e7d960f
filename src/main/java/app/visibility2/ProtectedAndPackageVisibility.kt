package app.visibility2

object ProtectedAndPackageVisibility :
    descriptors.Visibility(name = "protected_and_package", isInternal = true) {
    override val displayName: String
        get() = "protected/*protected and package*/"

    override val normalize: descriptors.Visibility
        get() = descriptors.Visibilities.Private

    override fun compareTo(visibility: descriptors.Visibility): Int? = when (visibility) {
        this -> 0
        // Null marks protected as not comparable with this visibility, unlike the package-only
        // case.
        descriptors.Visibilities.Protected -> null
        descriptors.Visibilities.Public, descriptors.Visibilities.Internal -> 1
        else -> -1
    }
}

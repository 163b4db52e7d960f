/*
 * Describes one vector path: its name, path commands, fill and stroke paint with their alphas,
 * stroke geometry and trim window. Equality and hashing are written out by hand over all fourteen
 * properties, so two paths built from the same values compare equal and hash alike.
 */
package app.vector

class VectorPath(
    val name: String,
    val pathData: List<PathNode>,
    val fillType: Int,
    val fill: g0.p_2?,
    val fillAlpha: Float,
    val stroke: g0.p_2?,
    val strokeAlpha: Float,
    val strokeWidth: Float,
    val strokeLineCap: Int,
    val strokeLineJoin: Int,
    val strokeMiterLimit: Float,
    val trimPathStart: Float,
    val trimPathEnd: Float,
    val trimPathOffset: Float
) : VectorNode() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the same runtime class, so a subclass instance never equals a plain
        // VectorPath, even with identical fields.
        if (other == null || javaClass != other.javaClass) return false

        other as VectorPath
        if (name != other.name) return false
        if (fill != other.fill) return false
        if (fillAlpha != other.fillAlpha) return false
        if (stroke != other.stroke) return false
        if (strokeAlpha != other.strokeAlpha) return false
        if (strokeWidth != other.strokeWidth) return false
        if (strokeLineCap != other.strokeLineCap) return false
        if (strokeLineJoin != other.strokeLineJoin) return false
        if (strokeMiterLimit != other.strokeMiterLimit) return false
        if (trimPathStart != other.trimPathStart) return false
        if (trimPathEnd != other.trimPathEnd) return false
        if (trimPathOffset != other.trimPathOffset) return false
        if (fillType != other.fillType) return false
        // The path node list is compared last, after the cheaper scalar checks have had a chance
        // to return false.
        if (pathData != other.pathData) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + pathData.hashCode()
        // A null fill or stroke contributes 0, so two paths that both lack that paint hash alike
        // on that term.
        result = 31 * result + (fill?.hashCode() ?: 0)
        result = 31 * result + fillAlpha.hashCode()
        result = 31 * result + (stroke?.hashCode() ?: 0)
        result = 31 * result + strokeAlpha.hashCode()
        result = 31 * result + strokeWidth.hashCode()
        // Int properties are added as they are, since an Int's hash is its own value.
        result = 31 * result + strokeLineCap
        result = 31 * result + strokeLineJoin
        result = 31 * result + strokeMiterLimit.hashCode()
        result = 31 * result + trimPathStart.hashCode()
        result = 31 * result + trimPathEnd.hashCode()
        result = 31 * result + trimPathOffset.hashCode()
        result = 31 * result + fillType.hashCode()
        return result
    }
}

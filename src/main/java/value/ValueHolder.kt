/*
 * Sealed value holder; Value is its inline implementation, and Unit a shared instance.
 */
package value

public sealed interface ValueHolder<out T> {
    @JvmInline
    public value class Value<T>(override val value: T) : ValueHolder<T>

    public companion object {
        public val Unit: Value<Unit> = Value(kotlin.Unit)
    }

    public val value: T
}

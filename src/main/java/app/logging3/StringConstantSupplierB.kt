/*
 * Returns the string given at construction, unchanged, on every call.
 */
package app.logging3

internal class StringConstantSupplierB(private val value: String) : () -> String {
    override fun invoke(): String = value
}

package format

/**
 * Formatter for one expression kind, picked by createForType.
 */
open class Formatter(val expression: Int)

/**
 * Formatter for the sub-expression kinds (4 and 5).
 */
class SubFormatter(expression: Int) : Formatter(expression)

package format

/**
 * Made by createForType for one expression kind; it only holds that kind.
 */
open class Formatter(val expression: Int)

/**
 * What createForType makes for kinds 4 and 5.
 */
class SubFormatter(expression: Int) : Formatter(expression)

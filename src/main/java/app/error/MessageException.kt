/*
 * Defines a throwable that carries only a message, extending Throwable directly rather than
 * Exception.
 */
package app.error

class MessageException(message: String) : Throwable(message)

/*
 * Exception for a request body that could not be written; the message names the content's class.
 */
package app.network.call

import app.content2.OutgoingContent

internal class BodyWriteException(content: OutgoingContent) :
    IllegalStateException("Failed to write body: ${content::class}")

package app.hash

import logging.LoggerFactory

/** Where the account key's SHA-256 digest (the logged-in user's header id) reports its failures. */
object Sha256Hasher {
    val logger = LoggerFactory.getLogger("Sha256Hasher")
}

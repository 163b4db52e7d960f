package app.digest

/**
 * The fixed parameters of a block digest: its block length, algorithm label and hash size.
 */
abstract class DigestBase(
    val blockLength: Int,
    val algorithm: String,
    val digestSize: Int,
)

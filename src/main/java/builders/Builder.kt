package builders

/**
 * Builder handed out by createBuilder, which starts it from null; it only holds that value.
 */
class Builder<E>(val backing: Any?)

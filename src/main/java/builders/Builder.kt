package builders

/**
 * Collection builder handed out by createBuilder; it holds the backing value it was started from
 * (null for a fresh builder).
 */
class Builder<E>(val backing: Any?)

package app.pattern;

/**
 * Base of the pattern grammar nodes (text, ranges, digits, groups, named parts).
 */
public abstract class Grammar {
}

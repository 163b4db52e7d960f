package hashing;

/**
 * One step of a multiplicative hash: adds the string's hash to the running value and multiplies.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combine(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}

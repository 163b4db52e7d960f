package strings;

/**
 * Finishes a toString: appends the last value and the closing character, and returns the text.
 */
public final class ContactListToStringHelper {
    private ContactListToStringHelper() {
    }

    public static String appendAndBuild(StringBuilder sb, boolean value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}

package app.support;

/**
 * 주어진 StringBuilder에 두 문자열을 차례로 추가하고 그 결과를 String으로 반환합니다.
 */
public final class StringConcat {
    /**
     * This appends to the caller's builder, so output accumulates. Example: ("a", "b") then ("c",
     * "d") on the same builder returns "abcd".
     */
    public static String concat(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }
}

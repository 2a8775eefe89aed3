// Stand-in for a string helper shared by several classes: appends both parts and returns the text.
package text;

public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static String finish(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
}

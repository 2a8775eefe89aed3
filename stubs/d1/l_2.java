// Stand-in for emoji2's EmojiCompat under the short name the code calls it by; AppHelper reads i only
// so the class loads.
package d1;

public class l_2 {
    public static Object i = null;
}

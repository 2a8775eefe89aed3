// Stand-in for emoji2's EmojiCompat under its R8 name; AppHelper reads i only so the class loads.
package d1;

public class l_2 {
    public static Object i = null;
}

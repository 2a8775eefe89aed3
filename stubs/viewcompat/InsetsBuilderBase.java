// Stand-in for core's WindowInsetsCompat builder for one API range (absent from core 1.1.0).
package viewcompat;

/**
 * Has no members, unlike core's builder, which sets insets and builds a WindowInsetsCompat.
 */
public class InsetsBuilderBase {
}

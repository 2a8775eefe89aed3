// Stand-in for Guava's ImmutableList statics that ElementArray calls: asImmutableList(array, n) for
// a non-empty array (ElementArray takes the empty list itself).
package g8;

public final class q_2 {
    public static final n_2 k = new n_2();

    private q_2() {
    }

    public static a0_2 n(int length, Object[] array) {
        return new a0_2(array, length);
    }
}

// Stand-in for Guava's ImmutableList statics that ElementArray calls: asImmutableList(array, n).
package g8;

public final class q_2 {
    public static final n_2 k = new n_2();

    private q_2() {
    }

    public static a0_2 n(int length, Object[] array) {
        return length == 0 ? a0_2.p : new a0_2(array, length);
    }
}

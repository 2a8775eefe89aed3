// Stand-in for Guava's ObjectArrays.checkElementsNotNull(array, length).
package x8;

public final class u1_2 {
    private u1_2() {
    }

    public static Object[] e(int length, Object[] array) {
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array;
    }
}

// Stand-in for Guava's RegularImmutableList (package-private there), the list ElementArray keeps:
// an unmodifiable view of the first length slots of an array.
package g8;

import java.util.AbstractList;

public final class a0_2 extends AbstractList<Object> {
    public static final a0_2 p = new a0_2(new Object[0], 0);

    private final Object[] array;
    private final int length;

    a0_2(Object[] array, int length) {
        this.array = array;
        this.length = length;
    }

    @Override
    public Object get(int index) {
        return array[index];
    }

    @Override
    public int size() {
        return length;
    }
}

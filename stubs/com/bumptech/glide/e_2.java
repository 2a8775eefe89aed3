// Stand-in for an R8 static-method holder (not a Glide class): Guava's Objects.equal, handed on to
// java.util.Objects.
package com.bumptech.glide;

import java.util.Objects;

public final class e_2 {
    private e_2() {
    }

    public static boolean i(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

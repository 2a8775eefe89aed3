// Stand-in for an R8 static-method holder (not a Glide class): Guava's Objects.equal and
// kotlinx-coroutines' CoroutineScope(context), handed on to the real libraries.
package com.bumptech.glide;

import java.util.Objects;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class e_2 {
    private e_2() {
    }

    public static boolean i(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static CoroutineScope a(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }
}

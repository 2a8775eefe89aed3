// Reads SwipeDismissBehavior's swipe direction, which material 1.1.0 keeps package-private and
// the accessibility dismiss action in MultiHandler reads.
package com.google.android.material.behavior;

public final class SwipeDirections {
    private SwipeDirections() {
    }

    public static int of(SwipeDismissBehavior behavior) {
        return behavior.swipeDirection;
    }
}

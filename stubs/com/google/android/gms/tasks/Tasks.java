// Stand-in for Play services' Tasks: makes tasks that have already succeeded with a value.
package com.google.android.gms.tasks;

public final class Tasks {
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
